/*
 * Binds one card row whose root is a CardView holding a banner image, a button container with one
 * button, and three text views. inflate always takes a parent argument, builds the row from its
 * layout resource and hands it to bind. bind casts the root first, then checks each required child
 * in order and throws a NullPointerException naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.sec.android.prd.R;

public final class HandRaiserRowBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * Refers to the same object as the private root, since bind passes the cast root for both; it
     * gives callers public access to the card.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView bannerImage;

    @NonNull
    public final LinearLayout buttonContainer;

    /**
     * Typed as Button, so the view behind tv_button1 must be a Button or the assignment in bind
     * throws a ClassCastException.
     */
    @NonNull
    public final Button button1;

    @NonNull
    public final TextView subText;

    @NonNull
    public final TextView subTitle;

    @NonNull
    public final TextView title;

    private HandRaiserRowBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull ImageView bannerImage, @NonNull LinearLayout buttonContainer,
            @NonNull Button button1, @NonNull TextView subText,
            @NonNull TextView subTitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.bannerImage = bannerImage;
        this.buttonContainer = buttonContainer;
        this.button1 = button1;
        this.subText = subText;
        this.subTitle = subTitle;
        this.title = title;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static HandRaiserRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so parent can supply layout params while attaching is left
        // to the check below.
        View root = inflater.inflate(R.layout.hand_raiser_row, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or a NullPointerException is
            // thrown here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HandRaiserRowBinding bind(@NonNull View rootView) {
        // A failed lookup leaves its id in 'id' so the error can name the missing view.
        CardView cardView = (CardView) rootView;

        int id;
        // A break falls through to the throw. For example, if iv_banner_image and
        // ll_button_container are found but tv_button1 is not, id holds R.id.tv_button1 and the
        // message names it.
        missingId: {
            id = R.id.iv_banner_image;
            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
            if (bannerImage == null) {
                break missingId;
            }

            id = R.id.ll_button_container;
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }

            id = R.id.tv_button1;
            Button button1 = ViewBindings.findChildViewById(rootView, id);
            if (button1 == null) {
                break missingId;
            }

            id = R.id.tv_sub_text;
            TextView subText = ViewBindings.findChildViewById(rootView, id);
            if (subText == null) {
                break missingId;
            }

            id = R.id.tv_sub_title;
            TextView subTitle = ViewBindings.findChildViewById(rootView, id);
            if (subTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // rootView is cast again and passed alongside cardView, so getRoot and the cardView
            // field return the same instance.
            return new HandRaiserRowBinding((CardView) rootView, cardView, bannerImage,
                    buttonContainer, button1, subText, subTitle, title);
        }
        // Only a break reaches here, and id then holds the id whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
