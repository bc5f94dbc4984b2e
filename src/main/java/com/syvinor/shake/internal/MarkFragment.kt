/*
 * Lets the user mark up a screenshot attachment, either by drawing strokes on an ink layer or by
 * blurring regions, and then saves the result. When the view is created, it wires the palette,
 * tool buttons and logo and builds the fade animators. It then looks up the attachment by the
 * "attachmentId" argument in the shared FeedbackViewModel and hands it to a fragment-scoped
 * MarkViewModel, whose observed attachment and colour index drive loadAttachment and
 * selectPaletteIndex. Opening the palette fades the buttons bar out before the palette is shown,
 * and hiding the palette fades the bar back in. Submitting captures and crops the screenshot
 * container, stores the marks and bitmap in the MarkViewModel, and refreshes the feedback UI.
 */
package com.syvinor.shake.internal

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import com.syvinor.shake.R
import com.syvinor.shake.internal.domain.models.Attachment
import com.syvinor.shake.internal.utils.ActivityAttacher
import com.syvinor.shake.internal.utils.decodeBitmap
import com.syvinor.shake.internal.utils.logDebug
import com.syvinor.shake.internal.utils.setOnSafeClickListener
import com.syvinor.shake.internal.view.BlurImageView
import com.syvinor.shake.internal.view.CanvasElement
import com.syvinor.shake.internal.view.CropRectCalculator
import com.syvinor.shake.internal.view.InkView
import com.syvinor.shake.internal.view.LogoView
import com.syvinor.shake.internal.view.PaletteView
import com.syvinor.shake.ui.base.LoggerFragment
import kotlinx.coroutines.launch

internal class MarkFragment : LoggerFragment(R.layout.shake_sdk_ticket_mark_fragment) {

    private var markViewModel: MarkViewModel? = null
    private var feedbackViewModel: FeedbackViewModel? = null
    private var inkView: InkView? = null
    private var blurImageView: BlurImageView? = null

    private var clearButton: ImageButton? = null
    private var drawButton: ImageButton? = null
    private var blurButton: ImageButton? = null
    private var paletteButton: ImageButton? = null
    private var buttonsBar: View? = null
    private var paletteView: PaletteView? = null

    private var fadeInAnimator: Animator? = null
    private var fadeOutAnimator: Animator? = null

    /**
     * The store comes from ServiceLocator rather than from this fragment, so the FeedbackViewModel
     * obtained from it is the instance kept in that store. The !! throws while the fragment is
     * being constructed if the locator returns null.
     */
    private var viewModelStore: ViewModelStore = ServiceLocator.viewModelStore()!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the fragment is not attached to an activity at this point.
        ActivityAttacher.attach(activity!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup UI
        setupSubmitAndCloseButtons()
        // Order matters: setupToolButtons assigns buttonsBar, drawButton and blurButton.
        // createAnimators targets buttonsBar, and highlightTool dereferences both buttons with !!,
        // so both must run after setupToolButtons.
        setupInkView()
        setupPalette()
        setupToolButtons()
        updateLogoVisibility()

        // Animations
        createAnimators()

        // Default tool
        highlightTool(drawButton)

        // Get params
        val attachmentId = arguments?.getString("attachmentId")

        // Setup view models
        feedbackViewModel = ViewModelProvider(
            viewModelStore,
            ViewModelProvider.NewInstanceFactory()
        )[FeedbackViewModel::class.java]

        // Yields null when the argument is missing or no attachment has a matching id; that null
        // is still passed to setAttachment below.
        val attachment = feedbackViewModel?.attachments?.find {
            it.id == attachmentId
        }

        // Owned by this fragment, so the MarkViewModel survives configuration changes but is not
        // shared through the ServiceLocator store.
        markViewModel = ViewModelProvider(
            this,
            MarkViewModelFactory(activity?.application!!)
        )[MarkViewModel::class.java]

        // Observers are bound to viewLifecycleOwner, so they stop with the view rather than with
        // the fragment.
        markViewModel?.observeAttachment()
            ?.observe(viewLifecycleOwner, Observer {
                loadAttachment(it)
            })

        markViewModel?.observeSelectedColorIndex()
            ?.observe(viewLifecycleOwner, Observer {
                selectPaletteIndex(it)
            })

        markViewModel?.setAttachment(attachment)
    }

    override fun onDestroyView() {
        // Drops the palette callback, which touches this fragment's views, before those views are
        // destroyed.
        paletteView?.setPaletteListener(null)
        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLogoVisibility()
    }

    private fun setupSubmitAndCloseButtons() {
        view?.findViewById<ImageButton>(R.id.shake_sdk_submit_button)?.let {
            // The screenshot is captured before navigating back, while the container is still laid
            // out.
            it.setOnSafeClickListener {
                submitMark()
                listenerOpt?.goBack()
            }
        }
        view?.findViewById<ImageButton>(R.id.shake_sdk_close_button)?.let {
            it.setOnSafeClickListener {
                listenerOpt?.goBack()
            }
        }
    }

    private fun setupPalette() {
        val paletteColors = activity?.resources?.getIntArray(R.array.shake_sdk_palette)
        paletteView = view?.findViewById(R.id.shake_sdk_palette_view)
        paletteView?.setPaletteListener(object : PaletteView.PaletteListener {
            override fun onVisibilityChanged(isVisible: Boolean) {
                // Only the hide transition is handled here. Showing the palette is triggered from
                // the end of the fade-out animation instead.
                if (!isVisible) {
                    buttonsBar?.visibility = View.VISIBLE
                    playFadeIn()
                }
            }

            override fun onColorSelected(position: Int, color: Int) {
                // The colour is set before the click because highlightTool tints the active tool
                // with inkView.color, so the draw button takes the new colour.
                inkView?.color = color
                drawButton?.performClick()
                markViewModel?.setSelectedColorIndex(position)
            }
        })
        paletteView?.setPaletteColors(paletteColors)
    }

    private fun setupToolButtons() {
        buttonsBar = view?.findViewById(R.id.shake_sdk_buttons_bar)

        drawButton = view?.findViewById(R.id.shake_sdk_tools_draw)
        drawButton?.setOnSafeClickListener {
            logDebug("'Draw' pressed")
            inkView?.setDrawingEnabled(true)
            highlightTool(drawButton)
        }

        blurButton = view?.findViewById(R.id.shake_sdk_tools_blur)
        blurButton?.setOnSafeClickListener {
            logDebug("'Blur' pressed")
            // Blur mode consists only of disabling drawing on the ink layer and moving the
            // highlight to the blur button.
            inkView?.setDrawingEnabled(false)
            highlightTool(blurButton)
        }

        clearButton = view?.findViewById(R.id.shake_sdk_tools_clear)
        clearButton?.setOnSafeClickListener {
            logDebug("'Clear' pressed")
            inkView?.clear()
            // Clear wipes both layers: the ink strokes and the blur regions.
            blurImageView?.clear()
        }

        paletteButton = view?.findViewById(R.id.shake_sdk_tools_palette)
        paletteButton?.setOnSafeClickListener {
            logDebug("'Palette' pressed")
            // Stays disabled until the fade-out's onAnimationEnd re-enables it, so repeated taps
            // during the animation cannot start it again.
            paletteButton?.isEnabled = false
            playFadeOut()
        }
    }

    /**
     * Renders the whole screenshot container into an ARGB_8888 bitmap, then crops it to the
     * rectangle from CropRectCalculator. For example, a 1080×1920 container with a rect of (0,
     * 200, 1080, 1720) yields a 1080×1520 bitmap.
     */
    private fun captureScreenshot(): Bitmap {
        val container = view?.findViewById<ViewGroup>(R.id.shake_sdk_screenshot_container)
        val bitmap = Bitmap.createBitmap(
            container?.width ?: 0,
            container?.height ?: 0,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        container?.draw(canvas)
        val rect = CropRectCalculator.calculate(blurImageView, container)
        val croppedBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top)
        bitmap.recycle()
        return croppedBitmap
    }

    private fun createFadeInAnimator(): Animator {
        val animator = AnimatorInflater.loadAnimator(activity, R.animator.shake_sdk_fade_in).apply {
            // Overrides whatever duration the animator resource declares.
            duration = 100L
            setTarget(buttonsBar)
        }
        return animator
    }

    private fun createFadeOutAnimator(): Animator {
        val animator = AnimatorInflater.loadAnimator(activity, R.animator.shake_sdk_fade_out).apply {
            duration = 100L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The bar is made visible at the start so the fade-out is seen even if the bar
                    // was hidden.
                    buttonsBar?.visibility = View.VISIBLE
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // When the fade ends, the bar is removed from layout, the palette is shown in
                    // its place, and the palette button is usable again.
                    buttonsBar?.visibility = View.GONE
                    paletteView?.show()
                    paletteButton?.isEnabled = true
                }
            })
            setTarget(buttonsBar)
        }
        return animator
    }

    private fun playFadeIn() {
        // A request made while the same animator is still running is ignored rather than
        // restarting it. playFadeOut below behaves the same way.
        fadeInAnimator?.takeIf { !it.isRunning }?.start()
    }

    private fun playFadeOut() {
        fadeOutAnimator?.takeIf { !it.isRunning }?.start()
    }

    private fun submitMark() {
        // Falls back to empty lists when a layer view is absent, so setMarks always receives
        // non-null lists.
        val drawings = inkView?.drawings ?: arrayListOf()
        val blurs = blurImageView?.blurs ?: arrayListOf<CanvasElement>()
        val screenshot = captureScreenshot()

        markViewModel?.setMarks(drawings, blurs)
        markViewModel?.setScreenshot(screenshot)

        // Update feedback UI
        feedbackViewModel?.updateUi()
    }

    private fun createAnimators() {
        fadeInAnimator = createFadeInAnimator()
        fadeOutAnimator = createFadeOutAnimator()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupInkView() {
        blurImageView = view?.findViewById(R.id.shake_sdk_blur_view)
        inkView = view?.findViewById(R.id.shake_sdk_ink_view)
        // Strokes vary between 1.5 and 6 in width.
        inkView?.setMinStrokeWidth(1.5F)
        inkView?.setMaxStrokeWidth(6F)

        // The listener only closes the palette. It returns false, so the event is not consumed and
        // still reaches the ink view's own touch handling.
        inkView?.setOnTouchListener { v, event -> onInkTouch(v, event) }
    }

    private fun updateLogoVisibility() {
        val logoView = view?.findViewById<LogoView>(R.id.shake_sdk_logoview)
        // The logo is hidden in landscape and shown otherwise. onConfigurationChanged re-runs this
        // check on rotation.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun onInkTouch(view: View, event: MotionEvent): Boolean {
        if (paletteView?.visibility == View.VISIBLE) {
            paletteView?.hide()
        }
        return false
    }

    private fun loadAttachment(attachment: Attachment?) {
        // Runs in the view's lifecycle scope, so the work is cancelled if the view is destroyed. A
        // null attachment passes null through to both layers.
        viewLifecycleOwner.lifecycleScope.launch {
            val currentMark = attachment?.originalFile.decodeBitmap()
            blurImageView?.setImage(currentMark, attachment?.blurs)
            inkView?.drawings = attachment?.drawings
        }
    }

    private fun selectPaletteIndex(index: Int?) {
        // A null index falls back to 0, the first palette colour.
        paletteView?.setSelectedIndex(index ?: 0)
    }

    private fun highlightTool(activeTool: ImageButton?) {
        // The !! throws if setupToolButtons has not run yet or the layout lacks either button.
        // Only draw and blur take part in highlighting.
        val tools = arrayOf(drawButton!!, blurButton!!)

        tools.forEach { tool ->
            if (tool == activeTool) {
                // The active tool is tinted with the current ink colour, or 0 if there is no ink
                // view. Every other tool gets the secondary icon colour.
                tool.setColorFilter(inkView?.color ?: 0)
            } else {
                tool.setColorFilter(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.shake_sdk_icon_color_secondary,
                        null
                    )
                )
            }
        }
    }
}
