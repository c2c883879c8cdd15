package com.brivinor.admin

import android.os.Looper
import com.brivinor.admin.network.RetrofitClient
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress

/**
 * A local server on 127.0.0.1 that answers as the backend does, one answer per page name, and
 * keeps the requests it got. The app is pointed at it through the backend.url setting.
 */
object TestBackend {
    private val answers = HashMap<String, (RecordedRequest) -> MockResponse>()
    val requests: MutableList<RecordedRequest> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        // Retrofit posts its callbacks to the main looper only on Dalvik (read when it loads).
        System.setProperty("java.vm.name", "Dalvik")
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                val page = request.requestUrl!!.pathSegments.last()
                return answers[page]?.invoke(request) ?: MockResponse().setResponseCode(404)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("backend.url", server.url("/ration/").toString())
    }

    /** Clears the answers and the requests kept; every test starts with this. */
    fun reset() {
        answers.clear()
        requests.clear()
    }

    fun answer(page: String, body: String, code: Int = 200) {
        answers[page] = { MockResponse().setResponseCode(code).setBody(body) }
    }

    /** Answers the page with a body made from each request, such as one for each page number. */
    fun answer(page: String, body: (RecordedRequest) -> String) {
        answers[page] = { MockResponse().setBody(body(it)) }
    }

    /** Makes the page fail as a network error does: the connection closes once the request is read. */
    fun fail(page: String) {
        answers[page] = { MockResponse().setSocketPolicy(okhttp3.mockwebserver.SocketPolicy.DISCONNECT_AFTER_REQUEST) }
    }

    /** Holds the page's answer until the latch returned is counted down, as a slow server does. */
    fun hold(page: String): java.util.concurrent.CountDownLatch {
        val reply = java.util.concurrent.CountDownLatch(1)
        val answer = answers.getValue(page)
        answers[page] = { reply.await(5, java.util.concurrent.TimeUnit.SECONDS); answer(it) }
        return reply
    }

    /** The requests made for this page, oldest first. */
    fun requestsFor(page: String) = requests.filter { it.requestUrl!!.pathSegments.last() == page }

    /** The form fields of a request's url-encoded body. */
    fun form(request: RecordedRequest): List<Pair<String, String>> =
        request.body.clone().readUtf8().split("&").filter { it.isNotEmpty() }.map {
            val (k, v) = it.split("=", limit = 2)
            java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
        }
}

/**
 * Runs the main looper until every call to the backend has finished and its callback has run, for
 * up to five seconds; callbacks that start further calls are waited for too.
 */
fun settle() {
    val field = RetrofitClient::class.java.getDeclaredField("client").apply { isAccessible = true }
    val client = field.get(null) as OkHttpClient
    idleUntil { client.dispatcher.runningCallsCount() + client.dispatcher.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle }
}

/** Runs the main looper until done() holds, for up to five seconds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "calls to the backend still running" }
        Thread.sleep(10)
    }
}

/** Leaves the dashboard's open tab for Home while the held answer waits, then lets it come in. */
fun leaveTab(activity: android.app.Activity, reply: java.util.concurrent.CountDownLatch) {
    shadowOf(Looper.getMainLooper()).idle()
    activity.findViewById<android.view.View>(R.id.tabHome).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    reply.countDown()
    settle()
}

/**
 * Files for the screens' pickers: content://test.files/NAME gives the bytes kept under NAME and
 * that display name, as a document provider does.
 */
class TestFiles : android.content.ContentProvider() {
    companion object {
        fun uri(name: String, bytes: ByteArray): android.net.Uri {
            Robolectric.setupContentProvider(TestFiles::class.java, "test.files")
            val uri = android.net.Uri.parse("content://test.files/$name")
            shadowOf(RuntimeEnvironment.getApplication().contentResolver).registerInputStreamSupplier(uri) { bytes.inputStream() }
            return uri
        }
    }

    override fun onCreate() = true
    override fun query(uri: android.net.Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        android.database.MatrixCursor(arrayOf(android.provider.OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf(uri.lastPathSegment)) }
    override fun getType(uri: android.net.Uri): String? = null
    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri? = null
    override fun delete(uri: android.net.Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: android.net.Uri, values: android.content.ContentValues?, selection: String?, args: Array<String>?) = 0
}

/** This view and every view below it, depth first. */
fun android.view.View.descendants(): List<android.view.View> =
    listOf(this) + ((this as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } } ?: emptyList())

/** The texts of the TextViews (buttons and inputs too) below this view, in drawing order. */
fun android.view.View.texts() = descendants().filterIsInstance<android.widget.TextView>().map { it.text.toString() }

/** The last TextView, button or input below this view that shows the text (rows follow headers). */
fun android.view.View.withText(text: String) = descendants().filterIsInstance<android.widget.TextView>().last { it.text.toString() == text }
