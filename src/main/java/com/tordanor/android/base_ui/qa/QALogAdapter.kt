/*
 * Backs a RecyclerView with an in-memory list of colored log lines. Lines are appended through
 * addLog, and each bound row shows its text and color. Row taps are routed back to the adapter
 * through the holder's listener field: a click copies the whole log to the clipboard, and on
 * devices that are not TV boxes a long click opens a share chooser with it. The adapter does not
 * refresh itself after addLog, so the caller must notify it.
 */
package com.tordanor.android.base_ui.qa

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider

class QALogAdapter(private val context: Context) : RecyclerView.Adapter<QALogAdapter.LogHolder>() {
    /**
     * Entries are only ever appended here, so the list keeps every line added.
     */
    private val log = ArrayList<logData>()

    override fun getItemCount(): Int {
        return log.size
    }

    override fun onBindViewHolder(holder: LogHolder, position: Int) {
        val logData = log[position]
        holder.textView.also {
            it.text = logData.logStr
            it.setTextColor(logData.color)
            it.setOnClickListener { holder.listener.copyLog() }
            // TV boxes get no long-click listener, which leaves only copy on click.
            if (!AppConfigProvider.config.systemProvider.isDeviceTVBox) {
                it.setOnLongClickListener {
                    holder.listener.actionChooser()
                    true
                }
            }
        }
    }


    //копирует в буфер обмена
    private fun copyLog() {
        // Joins every entry with a trailing newline; for example, entries "a" and "b" give
        // "a\nb\n".
        val logToSend = StringBuilder()
        for (i in log) {
            logToSend.append(i.logStr + "\n")
        }
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(
            ClipData.newPlainText("TEXT",
                logToSend
            ))
    }

    //открывает меню для шаринга логов
    private fun actionChooser() {
        val logToSend = StringBuilder()
        for (i in log) {
            logToSend.append(i.logStr + "\n")
        }
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, logToSend.toString())
        context.startActivity(Intent.createChooser(intent, ""))
    }


    fun addLog(@ColorRes color: Int?, logStr: String) {
        // A null color is stored as -1 and later passed to setTextColor unchanged.
        log.add(logData(logStr, color ?: -1))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val view = layoutInflater.inflate(R.layout.qa_log_item, parent, false)
        val holder = LogHolder(view)
        // Each holder keeps this adapter so its row listeners can call the private copy and share
        // methods.
        holder.listener = this
        holder.textView = view.findViewById(R.id.qa_log_item)
        return holder
    }

    //Класс ViewHolder
    class LogHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var listener: QALogAdapter
        lateinit var textView: AppCompatTextView
    }

    //модель элемента списка
    data class logData(val logStr: String, val color: Int)

}
