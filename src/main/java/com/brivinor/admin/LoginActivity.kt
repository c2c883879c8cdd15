/*
 * Signs a user in to the admin app and lets them change a password, both through the shared
 * RetrofitClient instance. A login click checks the fields, then loginUser sends the credentials
 * asynchronously and reads the reply as page text. A page that still holds a password input counts
 * as a failure; otherwise marker words in the text choose the super admin or staff dashboard,
 * which is started while this screen finishes. The change-password dialog collects three fields,
 * and changePassword shows the server's JSON message as a toast. Login errors all go through
 * showError into tvError, which loginUser hides again at the start of each attempt.
 */
package com.brivinor.admin

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.brivinor.admin.databinding.ActivityLoginBinding
import com.brivinor.admin.network.RetrofitClient
import okhttp3.ResponseBody
import org.json.JSONObject
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Hide ActionBar if present
        supportActionBar?.hide()

        binding.btnLogin.setOnClickListener {
            // The username is trimmed, so "  bob " is sent as "bob" and a name of only spaces
            // counts as empty.
            val username = binding.etUsername.text.toString().trim()
            // The password is sent as typed: spaces are part of it, as the change-password dialog
            // keeps them.
            val password = binding.etPassword.text.toString()

            // The password only needs one non-space character: "  " is rejected here, while " a "
            // is sent unchanged.
            if (username.isNotEmpty() && password.isNotBlank()) {
                loginUser(username, password)
            } else {
                showError("Please enter both username and password")
            }
        }

        binding.tvChangePassword.setOnClickListener {
            showChangePasswordDialog()
        }
    }

    private fun loginUser(username: String, password: String) {
        // Clears the message left by an earlier attempt while the new request runs.
        binding.tvError.visibility = View.GONE

        // The role is detected from the text of the server's response page
        RetrofitClient.instance.login(username, password).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {

                Log.d("LOGIN_DEBUG", "Code: ${response.code()}")

                // A ResponseBody can be read only once, so its text is kept here for both the log
                // and the checks. Retrofit gives body() as null for non-2xx replies, so a 500
                // reaches the last branch and shows "Server error: 500".
                val rawResponse = response.body()?.string()

                Log.d("LOGIN_DEBUG", "Body: $rawResponse")

                if (rawResponse != null) {

                    // A reply that still holds the login form (a password field) is a failed
                    // login, whatever role names its text mentions.
                    if (Jsoup.parse(rawResponse).selectFirst("input[type=password]") != null) {
                        showError("Invalid username or password")
                    }

                    // Check Super Admin
                    else if (rawResponse.contains("superadmin_dashboard", true) ||
                        rawResponse.contains("Super Admin", true)
                    ) {

                        // Reached only when no password input was found and the text holds a super
                        // admin marker, compared ignoring case. This test runs before the staff
                        // one, so a page that mentions both opens the super admin dashboard.
                        val intent = Intent(
                            this@LoginActivity,
                            SuperAdminDashboardActivity::class.java
                        )

                        startActivity(intent)
                        // Finishing removes the login form from the back stack, so Back from the
                        // dashboard does not return to it.
                        finish()
                    }

                    // Check Staff Admin
                    else if (rawResponse.contains("staff_dashboard", true) ||
                        rawResponse.contains("Staff Dashboard", true)
                    ) {

                        val intent = Intent(
                            this@LoginActivity,
                            StaffDashboardActivity::class.java
                        )

                        startActivity(intent)
                        finish()
                    }

                    // Invalid login
                    else {
                        // A page with no password field and no role marker is treated as a failed
                        // login.
                        showError("Invalid username or password")
                    }

                } else {
                    showError(if (response.isSuccessful) "Empty server response" else "Server error: ${response.code()}")
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Called when no HTTP reply arrives, such as on a timeout or with no connection.
                showError("Network error: ${t.localizedMessage}")
            }
        })
    }

    private fun showError(message: String) {
        // One shared view holds the error, so each new message replaces the previous one.
        binding.tvError.text = message
        binding.tvError.visibility = View.VISIBLE
    }

    private fun showChangePasswordDialog() {
        // The view is inflated with no parent because setView attaches it to the dialog.
        val dialogView = layoutInflater.inflate(R.layout.dialog_change_password, null)
        
        AlertDialog.Builder(this)
            .setTitle("🔑 Change Password")
            .setView(dialogView)
            .setPositiveButton("Update") { dialog, _ ->
                val user = dialogView.findViewById<EditText>(R.id.etDialogUsername).text.toString()
                // Unlike the login username, none of these fields is trimmed.
                val oldPass = dialogView.findViewById<EditText>(R.id.etDialogOldPass).text.toString()
                val newPass = dialogView.findViewById<EditText>(R.id.etDialogNewPass).text.toString()
                
                // Each field must be non-empty; a value made only of spaces still passes.
                if (user.isNotEmpty() && oldPass.isNotEmpty() && newPass.isNotEmpty()) {
                    changePassword(user, oldPass, newPass)
                } else {
                    Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show()
                }
                // The dialog closes in both branches, so after "Please fill all fields" the user
                // has to reopen it and type everything again.
                dialog.dismiss()
            }
            .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
            .create()
            .show()
    }

    private fun changePassword(user: String, oldPass: String, newPass: String) {
        RetrofitClient.instance.changePassword(user, oldPass, newPass).enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // The server answers JSON {status, message}; its message is shown either way.
                    val res = JSONObject(response.body()!!.string())
                    // The status field is not read, so success and failure differ only in their
                    // text. A reply without a message shows an empty toast.
                    Toast.makeText(this@LoginActivity, res.optString("message", ""), Toast.LENGTH_SHORT).show()
                } catch (e: Exception) {
                    // Reached when the body is not valid JSON, or when a non-2xx reply leaves
                    // body() null and the !! throws.
                    Toast.makeText(this@LoginActivity, "Error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                // Transport failures are shown as a toast because the dialog has already closed.
                Toast.makeText(this@LoginActivity, "Network error: ${t.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
