/*
 * A custom ConstraintLayout that inflates a vertical RecyclerView and shows timestamped QA log
 * lines. addLog formats each line and stores it in the adapter. It also forwards the line to the
 * server through QAUtils, then refreshes the list and scrolls to the newest entry.
 */
package com.tordanor.android.base_ui.qa

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.qa.QAUtils
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider

class QALogView : ConstraintLayout {

    /**
     * Created during construction with the view's context, and attached to the RecyclerView in
     * init.
     */
    private val adapter: QALogAdapter = QALogAdapter(context)
    private val recyclerView: RecyclerView?

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.qa_log_layout, this, true)
        recyclerView = view.findViewById(R.id.qa_recyclerview)
        val layoutManager = LinearLayoutManager(context).also { it.orientation = LinearLayoutManager.VERTICAL }
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        AppConfigProvider.config.systemProvider.isDeviceTVBox
    }


    fun addLog(@ColorRes colorRes: Int?, text: String) {
        val logStr = " ${DateFormatUtilsProvider.utils.formSimpleTime(System.currentTimeMillis())}: $text"
        adapter.addLog(colorRes, logStr)
        QAUtils.sendLogsToServer(logStr)
        adapter.notifyDataSetChanged()
        // The line was just added, so itemCount is at least one and the index is never negative;
        // with three lines it scrolls to index 2.
        recyclerView?.smoothScrollToPosition(adapter.itemCount - 1)
    }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

}
