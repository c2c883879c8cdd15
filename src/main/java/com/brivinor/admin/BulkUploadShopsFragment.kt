/*
 * Lets an admin pick any file with the system content picker, keeps its Uri and shows its display
 * name, then on upload reads the whole file into memory and posts it as one multipart part through
 * RetrofitClient. The picker callback writes selectedFileUri, which the upload button later reads.
 * The template button opens a dialog whose positive button hands the template address to whatever
 * app handles ACTION_VIEW. Both network callbacks check _binding first, so answers that arrive
 * after onDestroyView are dropped.
 */
package com.brivinor.admin

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.brivinor.admin.databinding.FragmentBulkUploadShopsBinding
import com.brivinor.admin.network.RetrofitClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Upload tab: picks a shops CSV and sends it to process_upload_shops.php; the template button shows
 * the CSV format and opens the template's download link.
 */
class BulkUploadShopsFragment : Fragment() {

    private var _binding: FragmentBulkUploadShopsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Set only by the picker callback and never cleared, so a later upload resends the same file;
     * it is not written to savedInstanceState.
     */
    private var selectedFileUri: Uri? = null

    // Picks a file and shows its display name
    private val getContent = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri?.let {
            // A cancelled pick delivers null, which leaves the earlier choice and its shown name
            // untouched.
            selectedFileUri = it
            // When the provider reports no display name, the Uri is still kept but the label keeps
            // its previous text.
            displayName(it)?.let { name -> binding.tvCsvFileName.text = name }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentBulkUploadShopsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.llCsvFileChooser.setOnClickListener {
            getContent.launch("*/*")
        }

        binding.btnUploadCsv.setOnClickListener {
            val uri = selectedFileUri
            if (uri == null) {
                Toast.makeText(context, "Please choose a CSV file first", Toast.LENGTH_SHORT).show()
            } else {
                uploadShopsCsv(uri)
            }
        }

        binding.btnDownloadTemplate.setOnClickListener {
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.alert_csv_format_title)
                .setMessage(R.string.alert_csv_format_desc)
                .setPositiveButton(R.string.btn_download_template) { _, _ ->
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://ration-portal.example/ration/shops_template.csv")))
                }
                .setNegativeButton("Cancel", null)
                .show()
        }
    }

    /**
     * Returns null when the provider gives no cursor, an empty cursor, or no DISPLAY_NAME column
     * (getColumnIndex gives -1); use closes the cursor in every case.
     */
    private fun displayName(uri: Uri): String? =
        requireContext().contentResolver.query(uri, null, null, null, null)?.use { cursor ->
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (cursor.moveToFirst() && nameIndex >= 0) cursor.getString(nameIndex) else null
        }

    private fun uploadShopsCsv(uri: Uri) {
        Toast.makeText(context, "Uploading CSV...", Toast.LENGTH_SHORT).show()
        try {
            // If openInputStream returns null the !! throws, and the catch below shows the read
            // error instead of sending. An empty file gives a zero-byte body that is still sent.
            val bytes = requireContext().contentResolver.openInputStream(uri)!!.use { it.readBytes() }
            // The part is labelled text/csv whatever the file's real type; when displayName yields
            // nothing, its filename falls back to shops.csv.
            val requestFile = bytes.toRequestBody("text/csv".toMediaTypeOrNull())
            // The file travels in the multipart form under the field name "csv_file".
            val body = MultipartBody.Part.createFormData("csv_file", displayName(uri) ?: "shops.csv", requestFile)

            RetrofitClient.instance.uploadShopsCsv(body).enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (_binding == null) return
                    // Only the HTTP status picks the message; the body, such as the server's JSON
                    // message, is never read.
                    if (response.isSuccessful) {
                        Toast.makeText(context, "Upload Successful ✅", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    if (_binding == null) return
                    // t.message can be null, which prints as the text null.
                    Toast.makeText(context, "Network Error: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })
        } catch (e: Exception) {
            // Covers failures while opening or reading the file and building the part; failures of
            // the call itself arrive in onFailure.
            Toast.makeText(context, "Error reading file", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
