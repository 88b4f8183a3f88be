package com.tordanor.android.base_ui.custom_carousel

import android.content.Context
import android.database.DataSetObservable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.annotation.ColorInt
import androidx.constraintlayout.motion.widget.MotionHelper
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tordanor.android.base_ui.R

/**
 * MotionHelper that takes the views it references inside its MotionLayout parent, treats each as
 * T, and keeps them visible across transitions.
 */
open class BaseMotionCarousel<T : CarouselView> : MotionHelper {

    constructor(context: Context) : super(context)

    /**
     * Only the constructors that receive attributes read the CustomCarousel styleable. The
     * context-only one keeps the defaults.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initAttributes(context, attrs)
    }

    val DEBUG = false
    private var infiniteCarousel = false
    var mMotionLayout: MotionLayout? = null
    val mList: ArrayList<T> = ArrayList<T>()
    var isMenuFocusLambda: (() -> Boolean)? = null

    var activeItemIndex: Int = 0
    val currentIndex: Int
        get() {
            return activeItemIndex
        }

    val count: Int
        get() {
            return 0
        }

    /**
     * Reads only the attributes present in the XML. The current field value is each fallback, so
     * an absent attribute keeps its default.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CustomCarousel)
            val count = a.indexCount
            for (i in 0 until count) {
                val attr = a.getIndex(i)
                when (attr) {
                    R.styleable.CustomCarousel_star_checked -> a.getResourceId(attr, 0)
                    R.styleable.CustomCarousel_star_unchecked -> a.getResourceId(attr, 0)
                    R.styleable.CustomCarousel_empty_drawable -> a.getResourceId(attr, 0)
                    R.styleable.CustomCarousel_empty_view_behavior -> {
                        emptyViewBehavior = a.getInt(attr, emptyViewBehavior)
                    }
                    R.styleable.CustomCarousel_infinite_carousel -> {
                        infiniteCarousel = a.getBoolean(attr, infiniteCarousel)
                    }
                }
            }
            // The TypedArray must be recycled once reading is done.
            a.recycle()
        }
    }

    fun setRequestFocusNeed(focusNeed: Boolean) {
    }

    fun setNextActionEnable(good: Boolean) {
    }

    fun setIsMenuFocus(menuFocus: () -> Boolean) {
        isMenuFocusLambda = menuFocus
    }

    /**
     * Property initialisers run before any secondary constructor body, so initAttributes already
     * sees View.INVISIBLE here as its fallback.
     */
    private var emptyViewBehavior = View.INVISIBLE

    // Makes every carousel view ignore the visibility set by the constraint sets and shows it
    @Suppress("LeakingThis")
    private val mUpdateRunnable = Runnable {
        for (temp in mList) {
            // Every view is skipped until onAttachedToWindow has found a MotionLayout parent.
            if (mMotionLayout == null) continue
            // constraintSetIds may be null. The empty array then makes the loop a no-op.
            val constraintSetIds = mMotionLayout!!.constraintSetIds ?: IntArray(0)
            for (id in constraintSetIds) {
                val constraintSet = mMotionLayout?.getConstraintSet(id) ?: continue
                val constrain = constraintSet.getConstraint(temp.id)
                if (constrain != null) {
                    // Ignore mode applies only in constraint sets that contain this view. Views
                    // with no constraint keep their current visibility.
                    constrain.propertySet.mVisibilityMode = ConstraintSet.VISIBILITY_MODE_IGNORE
                    temp.visibility = View.VISIBLE
                }
            }
        }
        postDelayed({ }, 300L)
    }

    val mAdapter: BaseMotionCarousel.Adapter?
        get() {
            return null
        }

    fun setMAdapter(adapter: BaseMotionCarousel.Adapter?) {
    }

    fun setAdapter(adapter: BaseMotionCarousel.Adapter?) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val parent = parent
        if (parent is MotionLayout) {
            // Views are collected only when the direct parent is a MotionLayout. mList is cleared
            // first, so each attach collects the referenced views once.
            mList.clear()
            fillRegularFields(parent)
            mMotionLayout = parent
        }
    }

    private fun fillRegularFields(motionLayout: MotionLayout?) {
        val viewIds = mIds
        // Iterates mCount, the number of referenced ids, not the size of the mIds array.
        for (op in 0 until mCount) {
            val id = viewIds[op]
            // The cast to T is unchecked at runtime. A referenced view of another type only fails
            // where it is used as T.
            val view = motionLayout?.getViewById(id) as T
            mList.add(view)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {
        // Posted, so the visibility reset runs later on the main thread, after the completion
        // callback returns.
        mMotionLayout?.post(mUpdateRunnable)
    }

    fun getActiveView(): T? {
        // Returns the first flagged view in list order, or null if no view is flagged.
        return mList.firstOrNull { it.isOrientedView }
    }

    /**
     * Models may be plain values or Model instances. Only Model instances bind themselves in
     * getView.
     */
    open class Adapter : BaseAdapter() {
        override fun getCount(): Int {
            return models.size
        }

        override fun getItem(p0: Int): Any {
            return models[p0]
        }

        override fun getItemId(p0: Int): Long {
            // With stable ids, the id comes from the model's class, so all models of one class
            // share an id. Otherwise the id is the position.
            return if (hasStableIds()) {
                (models[p0]?.javaClass?.hashCode() ?: 0).toLong()
            } else {
                p0.toLong()
            }
        }

        override fun getView(position: Int, _convertView: View?, parent: ViewGroup?): View {
            var convertView = _convertView
            // A missing convertView is replaced by the first stored view, which is shared by all
            // positions, or else inflated from viewId. With neither and a null parent, the final
            // !! throws.
            if (convertView == null) {
                convertView =
                    if (views.isNotEmpty()) views[0] else parent?.let { LayoutInflater.from(it.context)
                        .inflate(viewId, parent, false) }
            }
            val model: Any? = models[position]
            if (model is Model) {
                (model as? Model)?.onBindToView(convertView, position)
            } else {
                onBindToView(convertView, position)
            }
            return convertView!!
        }

        private val views: ArrayList<View?> = ArrayList()
        private var dataSetObservable: DataSetObservable? = null
        private var models: ArrayList<Any> = ArrayList()
        private var viewId = 0

        /**
         * Fills models with data
         */
        protected open fun fillModels() {}

        /**
         * Returns model for position
         *
         * @param position
         * @return
         */
        fun getModel(position: Int): Any? {
            return models[position]
        }

        /**
         * Adds model
         *
         * @param model
         */
        fun addModel(model: Any) {
            models.add(model)
        }

        /**
         * Adds color to array list of colors
         *
         * @param color
         */
        protected fun addModel(@ColorInt color: Int) {
            models.add(CarouselModel(color))
        }

        /**
         * Changes color in array of colors at index
         *
         * @param index    index of view
         * @param newColor new color to set
         */
        fun changeModel(index: Int, newColor: Int) {
            var index = index
            // Wraps the index: 7 with 5 models targets 2. A negative index stays negative, and an
            // empty list makes the modulo throw ArithmeticException.
            index = index % models.size
            models[index] = CarouselModel(newColor)
            notifyDataSetChanged()
        }

        /**
         * Changes model in array of models at index
         *
         * @param index    index of view
         * @param newModel new Model to set
         */
        fun changeModel(index: Int, newModel: Model) {
            var index = index
            index = index % models.size
            // Same wrap rules as the colour overload.
            models[index] = newModel
            notifyDataSetChanged()
        }

        /**
         * Adds views to array list of views
         *
         * @param v
         */
        private fun addView(v: View?) {
            views.add(v)
        }

        /**
         * Sets the observable object to notify about data changes
         *
         * @param o observable object to set to notify
         */
        private fun setDataSetObservable(o: DataSetObservable?) {
            dataSetObservable = o
        }

        /**
         * Returns data consist of models and views in array list
         *
         * @return
         */
        val data: ArrayList<Any?>
            get() {
                // A new list with models first, then views. Changing it does not touch the
                // adapter's own lists.
                val modelsAndViews = ArrayList<Any?>()
                modelsAndViews.addAll(models)
                modelsAndViews.addAll(views)
                return modelsAndViews
            }

        /**
         * Sets layout for views
         *
         * @param viewId res id
         */
        fun setViewId(viewId: Int) {
            this.viewId = viewId
        }

        /**
         * Calls method when watches changes on specified view with specified position.
         *
         * @param v             view to be changed
         * @param carouselIndex index of view to be changed
         */
        protected fun onBindToView(v: View?, carouselIndex: Int) {

            // TODO just dummy
        }

        /**
         * Clear models
         */
        protected fun clear() {
            models.clear()
        }

        /**
         * Check is models have no items
         *
         * @return
         */
        override fun isEmpty(): Boolean {
            // Counts models, matching getCount.
            return models.isEmpty()
        }

        init {
            models = ArrayList()
            views.clear()
        }
    }
}
