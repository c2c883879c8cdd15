/*
 * Builds batches of ration-card printouts for one shop and saves them to the device's Downloads
 * folder. The user first picks a QR image, which is kept in selectedQrUri; that field is shared
 * state, and both generate buttons refuse to run until it is set. A generate button then asks the
 * server how many cards the shop has and splits that count into batches of 40. It prompts for a
 * batch number, uploads the shop number, batch number and QR bytes as a multipart request, and
 * writes the returned PDF or ZIP through MediaStore.
 */
package com.brivinor.admin

import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivinor.admin.databinding.ActivityIdCardGeneratorBinding
import com.brivinor.admin.network.RetrofitClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

class IdCardGeneratorActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate; touching it before then throws because it is lateinit.
     */
    private lateinit var binding: ActivityIdCardGeneratorBinding
    /**
     * Stays null until the picker returns an image; executeGeneration relies on handleAction
     * having checked it.
     */
    private var selectedQrUri: Uri? = null

    /**
     * Registered as a field initializer because the launcher has to exist before the activity
     * starts. A cancelled pick delivers null, which leaves any earlier selection and preview in
     * place.
     */
    private val pickQrImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            selectedQrUri = it
            // Show a preview of the chosen QR image
            binding.ivQrPreview.visibility = View.VISIBLE
            binding.ivQrPreview.setImageURI(it)
            
            // Extract file name
            val cursor = contentResolver.query(it, null, null, null, null)
            // use closes the cursor even if reading fails; the file name label changes only when
            // the provider supplies a DISPLAY_NAME column.
            cursor?.use { c ->
                if (c.moveToFirst()) {
                    val nameIndex = c.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (nameIndex >= 0) {
                        binding.tvQrFileName.text = c.getString(nameIndex)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIdCardGeneratorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.llQrChooser.setOnClickListener {
            pickQrImage.launch("image/*")
        }

        binding.btnGeneratePdf.setOnClickListener {
            handleAction("PDF")
        }

        binding.btnGenerateZip.setOnClickListener {
            handleAction("ZIP")
        }
    }

    /**
     * type is "PDF" or "ZIP" and is passed unchanged through the prompt to executeGeneration. Both
     * local checks run before any network call.
     */
    private fun handleAction(type: String) {
        val shopNo = binding.etShopNoGenerator.text.toString().trim()
        
        if (shopNo.isEmpty()) {
            Toast.makeText(this, "ದಯವಿಟ್ಟು ಅಂಗಡಿ ಸಂಖ್ಯೆ ನಮೂದಿಸಿ (Please enter shop number)", Toast.LENGTH_SHORT).show()
            return
        }

        if (selectedQrUri == null) {
            Toast.makeText(this, "❌ ದಯವಿಟ್ಟು QR ಚಿತ್ರವನ್ನು ಆಯ್ಕೆಮಾಡಿ (Please upload QR image)", Toast.LENGTH_SHORT).show()
            return
        }

        // Get the total card count for this shop
        RetrofitClient.instance.fetchCardCount(shopNo).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful && response.body() != null) {
                    // An OkHttp body can be read only once, so the text is kept for parsing.
                    val resString = response.body()!!.string()
                    try {
                        val json = JSONObject(resString)
                        // A missing "success" or "total" key makes the getter throw, and the catch
                        // below reports it as a server data error.
                        if (json.getBoolean("success")) {
                            val total = json.getInt("total")
                            val batchSize = 40
                            // Rounds up so a partial batch still counts, e.g. total 85 gives 85/40
                            // = 2.125, which becomes 3 batches. A total of 0 gives 0 batches.
                            val totalBatches = Math.ceil(total.toDouble() / batchSize).toInt()
                            
                            showBatchPrompt(shopNo, total, totalBatches, type)
                        } else {
                            Toast.makeText(applicationContext, "❌ No cards found for this shop", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Toast.makeText(applicationContext, "❌ Server data error: ${e.message}", Toast.LENGTH_SHORT).show()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Toast.makeText(applicationContext, "❌ Network error: ${t.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The dialog's EditText starts at "1". The chosen number is accepted only inside
     * 1..totalBatches.
     */
    private fun showBatchPrompt(shopNo: String, total: Int, totalBatches: Int, type: String) {
        val input = EditText(this)
        input.setText("1")
        input.setPadding(32, 32, 32, 32)
        
        AlertDialog.Builder(this)
            .setTitle("ಬ್ಯಾಚ್ ಸಂಖ್ಯೆ ನಮೂದಿಸಿ (Enter Batch Number)")
            .setMessage("ಒಟ್ಟು $total ಕಾರ್ಡ್ಗಳು ($totalBatches ಬ್ಯಾಚ್ಗಳು)\n\nಪ್ರತಿ ಬ್ಯಾಚ್ = 40 ಕಾರ್ಡ್ಗಳು\n\nValid: 1 - $totalBatches")
            .setView(input)
            .setPositiveButton("Generate") { _, _ ->
                val batchNo = input.text.toString().trim().toIntOrNull()
                // Non-numeric text gives null from toIntOrNull and is rejected here. When
                // totalBatches is 0, no number can pass.
                if (batchNo != null && batchNo >= 1 && batchNo <= totalBatches) {
                    executeGeneration(shopNo, batchNo, type)
                } else {
                    Toast.makeText(this, "Invalid batch number", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("Cancel", null)
            .show()
    }

    /**
     * The catch covers reading the QR and building the request. It does not cover the asynchronous
     * result, which the callbacks handle.
     */
    private fun executeGeneration(shopNo: String, batchNo: Int, type: String) {
        Toast.makeText(this, "Generating $type... Please wait.", Toast.LENGTH_LONG).show()
        
        try {
            // Reads the whole image into memory. If the stream cannot be opened, the !! throws and
            // the catch shows "Error reading QR image".
            val inputStream = contentResolver.openInputStream(selectedQrUri!!)!!
            val bytes = inputStream.readBytes()
            inputStream.close()

            val qrRequestBody = bytes.toRequestBody("image/*".toMediaTypeOrNull())
            // The form field is "qr" and the file name is always "qr.jpg", whatever the picked
            // image's real format.
            val qrPart = MultipartBody.Part.createFormData("qr", "qr.jpg", qrRequestBody)

            val shopNoBody = shopNo.toRequestBody("text/plain".toMediaTypeOrNull())
            val batchNoBody = batchNo.toString().toRequestBody("text/plain".toMediaTypeOrNull())

            val service = RetrofitClient.instance
            // Any type other than "PDF" falls through to the ZIP endpoint.
            val call = if (type == "PDF") service.generateRationCardsPdf(shopNoBody, batchNoBody, qrPart)
                       else service.generateRationCardsZip(shopNoBody, batchNoBody, qrPart)

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.isSuccessful && response.body() != null) {
                        val fileName: String
                        val mimeType: String
                        
                        if (type == "PDF") {
                            // The name comes from the shop and batch, e.g. shop "12", batch 2
                            // gives "12_batch2_rationcards.pdf".
                            fileName = "${shopNo}_batch${batchNo}_rationcards.pdf"
                            mimeType = "application/pdf"
                        } else {
                            fileName = "${shopNo}_batch${batchNo}_rationcards.zip"
                            mimeType = "application/zip"
                        }
                        
                        saveFileToDownloads(response.body()!!, fileName, mimeType)
                    } else {
                        Toast.makeText(applicationContext, "Server error during generation", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    Toast.makeText(applicationContext, "Network error: ${t.message}", Toast.LENGTH_SHORT).show()
                }
            })

        } catch (e: Exception) {
            Toast.makeText(this, "Error reading QR image", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Streams the body straight into a new Downloads entry rather than holding it in memory. Every
     * failure ends in a toast instead of propagating.
     */
    fun saveFileToDownloads(responseBody: ResponseBody, fileName: String, mimeType: String) {
        try {
            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // From Android Q onward, MediaStore places the file by relative path. Older
                // versions need the absolute file path instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
                } else {
                    // Before Q the file is named by its path in the public Downloads folder.
                    put(MediaStore.MediaColumns.DATA, File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName).path)
                }
            }

            val resolver = contentResolver
            val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)
            } else {
                // The Files collection takes a PDF or ZIP; the Images one takes only images.
                resolver.insert(MediaStore.Files.getContentUri("external"), contentValues)
            }

            // insert can return null, for instance when the entry cannot be created, and that case
            // takes the failure branch.
            uri?.let {
                // Both streams are closed by use. A null output stream makes the !! throw, and the
                // outer catch reports it.
                resolver.openOutputStream(it).use { outputStream ->
                    responseBody.byteStream().use { inputStream ->
                        inputStream.copyTo(outputStream!!)
                    }
                }
                Toast.makeText(this, "✅ File saved to Downloads: $fileName", Toast.LENGTH_LONG).show()
            } ?: run {
                Toast.makeText(this, "❌ Failed to create file in Downloads", Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            Toast.makeText(this, "❌ Error saving file: ${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}
