/*
 * Inflates a full-screen layout and fills its title, description, large image and logo from
 * resource ids given as XML attributes, hiding any child whose id is missing. Each update method
 * can be called again later: an id of null or 0 hides the matching view, any other shows it with
 * that resource. The two listener setters show their button only while a listener is given.
 */
package ch.zenrizo.joe.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.runtime.internal.StabilityInferred
import androidx.constraintlayout.widget.ConstraintLayout

import ch.zenrizo.joe.R

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.DrawableImageViewTarget

@StabilityInferred(parameters = 0)
class PreparationFullScreenProgressView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        inflate(context, R.layout.view_preparation_full_screen_progress, this)

        val array = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.PreparationFullScreenProgressView,
            0,
            0
        )

        // Styleable indices are 0 description, 1 image, 2 logo, 3 title; default 0 means absent
        // and hides that view.
        val description = array.getResourceId(0, 0)
        updateDescription(description)

        val title = array.getResourceId(3, 0)
        updateTitle(title);

        val imageResource = array.getResourceId(1, 0)
        updateImage(imageResource)

        val logoResource = array.getResourceId(2, 0)
        // The logo id is already read, so the array can be recycled before the logo is applied.
        array.recycle()
        updateLogo(logoResource)
    }

    fun setOnButtonClickListener(listener: ((View) -> Unit)?) {
        val button: JOECustomButtonImage = findViewById(R.id.button_continue)
        // Null hides the button; the click listener set by an earlier call stays attached.
        if (listener == null) {
            button.visibility = GONE
        } else {
            button.setOnClickListener{listener.invoke(it)}
            button.visibility = VISIBLE
        }
    }
    fun setOnCancelButtonClickListener(listener: ((View) -> Unit)?) {
        val button: JOECustomButtonImage = findViewById(R.id.button_cancel)
        if (listener == null) {
            button.visibility = GONE
        } else {
            button.setOnClickListener{listener.invoke(it)}
            button.visibility = VISIBLE
        }
    }

    fun updateDescription(description: Int?) {
        val descriptionView: TextView = findViewById(R.id.description)
        if (description != null && description != 0) {
            descriptionView.visibility = VISIBLE
            descriptionView.setText(description)
        } else {
            descriptionView.visibility = GONE
        }
    }

    fun updateImage(imageResource: Int?) {
        val imageView: ImageView = findViewById(R.id.image)
        if (imageResource != null && imageResource != 0) {
            imageView.visibility = VISIBLE
            // Glide loads the resource asynchronously, so the image may appear after the view is
            // already visible.
            Glide.with(context)
                .load(imageResource)
                .into(DrawableImageViewTarget(imageView));
        } else {
            imageView.visibility = GONE
        }
    }

    fun updateLogo(imageResource: Int?) {
        val imageView: ImageView = findViewById(R.id.logo)
        if (imageResource != null && imageResource != 0) {
            imageView.visibility = VISIBLE
            // Unlike updateImage, the logo is set synchronously without Glide.
            imageView.setImageResource(imageResource);
        } else {
            imageView.visibility = GONE
        }
    }
    fun updateTitle(title: Int?) {
        val titleView: TextView = findViewById(R.id.title)
        if (title != null && title != 0) {
            titleView.visibility = VISIBLE
            titleView.setText(title)
        } else {
            titleView.visibility = GONE
        }
    }

}
