/*
 * Shows notifications as rows and, when the cart holds items, adds one summary row at the end.
 * That row has a highlighted count, a small grid of cart products and a button to the cart.
 * Notification and cart data arrive separately through setNotifications and updateCart; each
 * replaces its list and refreshes the whole adapter. Both lists start empty, so the adapter can be
 * attached before any data loads. The useUrlNavigation flag sets the grid width and whether the
 * cart button opens a URL or switches the hosting activity's tab.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.ux2_0.cart.CartItem;
import com.samsung.sec.android.prd.data.ux2_0.cart.CartList;
import com.samsung.sec.android.prd.data.ux2_0.notification.NotificationItem;

import app.banner.GridSpacingDecoration;
import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.ui.binding.NotificationCartRowBinding;
import app.ui.binding.NotificationRowBinding;

import java.util.ArrayList;
import java.util.List;

public class NotificationCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context context;
    List<NotificationItem> notifications;
    List<CartItem> cartItems;
    /**
     * Total count taken from the cart list in updateCart and shown in the summary title; it is
     * stored separately and need not equal cartItems.size().
     */
    int count = 0;
    /**
     * True opens the cart by URL and uses a 7-column grid; false switches the activity tab and
     * uses 3 columns.
     */
    boolean useUrlNavigation;


    public NotificationCartAdapter(Context context, boolean useUrlNavigation) {
        this.context = context;
        this.notifications = new ArrayList<>();
        this.cartItems = new ArrayList<>();
        this.useUrlNavigation = useUrlNavigation;
    }

    /**
     * Replaces the list reference rather than its contents and rebinds every row; the cart row
     * moves to the new end.
     */
    public void setNotifications(List<NotificationItem> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    private void onNotificationClick(NotificationItem item, View v) {
        AnalyticsTracker.createAction("click_others")
                .setEvar(26, "app:click_cta:notification:" + item.getPushTtl())
                .send();
        // Taps on notifications whose URL is null or empty are still tracked but open nothing.
        if (item.getUrl()!=null && !item.getUrl().isEmpty())
            CommonUtils2.openUrl(context, CommonUtils2.normalizeSamsungUrl(item.getUrl()));
    }

    private void onCartClick(View v) {
        AnalyticsTracker.createAction("click_others")
                .setEvar(26, "app:view_cart:notification")
                .send();

        // The else branch casts the context, so with useUrlNavigation false the adapter must be
        // created with a NativeMainActivity.
        if (useUrlNavigation) {
            CommonUtils2.openUrl(context, AppConstants.NAVIGATION_URL_CART);
        } else {
            ((NativeMainActivity) context).changeTab(NativeMainActivity.Tab.TAB_CART);
        }
    }

    private static void onEmptyClick(View v) {

    }

    // 0: notification row, 1: cart summary row (last, only when the cart has items)
    @Override
    public int getItemViewType(int position) {
        // With an empty cart there is no summary row, so every position is a notification.
        // Otherwise the position equal to notifications.size() is the cart row: with 4
        // notifications, positions 0 to 3 are notifications and 4 is the cart.
        if (cartItems.isEmpty())
            return 0;
        if (position<notifications.size())
            return 0;
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            NotificationRowBinding binding = NotificationRowBinding.inflate(LayoutInflater.from(context), parent, false);
            return new NotificationHolder(binding);
        } else {
            NotificationCartRowBinding binding = NotificationCartRowBinding.inflate(LayoutInflater.from(context), parent, false);
            return new CartSummaryHolder(binding);
        }
    }

    /**
     * Takes both the item list and the total count from the cart list, then rebinds everything; an
     * empty item list removes the summary row.
     */
    public void updateCart(CartList cartList) {
        this.cartItems = cartList.getCartList();
        this.count = cartList.getTotalCount();
        this.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NotificationHolder) {
            NotificationHolder notificationHolder = (NotificationHolder) holder;
            // Notification rows always come before the cart row, so the position indexes the
            // notification list directly.
            NotificationItem notification = notifications.get(position);
            notificationHolder.binding.title.setText(notification.getPushTtl());
            String imageUrl = CommonUtils2.normalizeImageUrl(CommonUtils2.normalizeImageUrl(notification.getImgPath()));
            if (imageUrl!=null) {
                Glide.with(context).load(imageUrl).into(notificationHolder.binding.image);
            }

            notificationHolder.binding.getRoot().setOnClickListener(view -> onNotificationClick(notification, view));
        } else {
            CartSummaryHolder cartSummaryHolder = (CartSummaryHolder) holder;
            // The count plus a counter suffix replaces the "-" placeholder in the title template.
            String countText = count + "개";
            String title = "장바구니 속 -의 제품이 고객님을 기다려요".replace("-", countText);
            SpannableStringBuilder spannableString = new SpannableStringBuilder(title);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2189FF"));
            // the count text starts at index 7 of the title
            spannableString.setSpan(foregroundColorSpan, 7, 7 + countText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            cartSummaryHolder.binding.title.setText(spannableString);
            int spanCount = useUrlNavigation?7:3;
            // The decoration is added only on a holder's first bind; without this check each
            // rebind of the same holder would stack another spacing decoration.
            if (cartSummaryHolder.binding.carts.getItemDecorationCount()==0)
                cartSummaryHolder.binding.carts.addItemDecoration(new GridSpacingDecoration(context.getResources().getDimensionPixelOffset(R.dimen.cart_item_space), spanCount));

            // Layout manager and inner adapter are recreated on every bind, so the grid reflects
            // the current cartItems each time.
            cartSummaryHolder.binding.carts.setLayoutManager(new GridLayoutManager(context, spanCount));
            // Shows at most spanCount items, one grid row: 10 items with spanCount 3 shows the
            // first 3. subList returns a view backed by cartItems.
            List<CartItem> itemList = cartItems.subList(0, Math.min(spanCount, cartItems.size()));
            cartSummaryHolder.binding.carts.setAdapter(new CartItemAdapter(context, itemList));
            cartSummaryHolder.binding.goToCart.setOnClickListener(this::onCartClick);
            // The row root gets a handler that does nothing, so tapping outside the cart button
            // causes no navigation.
            cartSummaryHolder.binding.getRoot().setOnClickListener(NotificationCartAdapter::onEmptyClick);
        }
    }

    @Override
    public int getItemCount() {
        // All notifications plus one summary row only when the cart has items, matching
        // getItemViewType.
        return notifications.size() + (!cartItems.isEmpty() ? 1 : 0);
    }

    public class NotificationHolder extends RecyclerView.ViewHolder {
        NotificationRowBinding binding;

        public NotificationHolder(@NonNull NotificationRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public class CartSummaryHolder extends RecyclerView.ViewHolder {
        NotificationCartRowBinding binding;

        public CartSummaryHolder(@NonNull NotificationCartRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
