/*
 * Opens the URL passed in the intent in a WebView with JavaScript enabled, under a title taken
 * from the intent's title extra. A plain WebViewClient keeps link navigation inside the view.
 * Back, whether from the title bar or the system, first steps through the page history and only
 * leaves the screen when there is none.
 */
package com.pelvebex.chat.bambu.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelvebex.chat.bambu.R
import com.pelvebex.chat.bambu.base.BambuBaseActivity
import com.pelvebex.chat.bambu.module_bar.BambuTitleBar
import com.pelvebex.chat.bambu.splash.BambuApp

/** A web page under the title bar: terms, privacy, banner links and payment pages. */
class BambuWebViewAct : BambuBaseActivity() {

    companion object {
        const val KEY_TITLE = "bambu_key_title"
        const val KEY_URL = "bambu_key_url"

        /**
         * Uses the application as the context, hence FLAG_ACTIVITY_NEW_TASK. Both extras may be
         * null.
         */
        @JvmStatic
        fun start(title: String?, url: String?) {
            BambuApp.instance.startActivity(
                Intent(BambuApp.instance, BambuWebViewAct::class.java)
                    .putExtra(KEY_TITLE, title)
                    .putExtra(KEY_URL, url)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    lateinit var webView: WebView

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bambu_act_web_view)
        val titleBar: BambuTitleBar = findViewById(R.id.title_bar)!!
        titleBar.centerText.text = intent.getStringExtra(KEY_TITLE)
        titleBar.rightImage.visibility = android.view.View.GONE
        titleBar.setListener { _, action, _ -> if (action == BambuTitleBar.ACTION_BACK) onBackPressed() }
        webView = findViewById(R.id.web_view)!!
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        // A missing URL extra is replaced so loadUrl never receives null.
        webView.loadUrl(intent.getStringExtra(KEY_URL) ?: "")
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The title-bar back action also calls this method, so both back paths share the history
        // handling.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
