/*
 * Feeds a ViewPager2 with main banner pages, each either a static image or a video played by its
 * own ExoPlayer over a thumbnail, with an optional countdown timer. When accessibility is off and
 * there is more than one banner, the item count is effectively unbounded and positions wrap onto
 * the list by modulo, which gives endless paging. Players created in onBindViewHolder are kept
 * both in a shared list and on their holder, and onViewRecycled, pauseAll and releaseAll act on
 * them. Countdowns sit in a SparseArray keyed by adapter position. Callers start playback through
 * scheduleAutoPlay, which plays the pager's current page after a delay, and learn of finished
 * videos through the end listener.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.util.EventLogger;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.data.ux2_0.display.BannerType;
import com.samsung.sec.android.prd.data.ux2_0.display.DisplayBanner;

import java.util.ArrayList;
import java.util.List;

import app.log.AnalyticsTracker;
import app.log.CommonUtils2;
import app.log.CountdownHelper;
import app.ui.binding.BannerMainKeyRowBinding;

public class BannerAdapter3 extends RecyclerView.Adapter<BannerAdapter3.BannerViewHolder> {

    Context context;
    List<DisplayBanner> items;
    ViewPager2 pager;
    /**
     * Holds every player created in onBindViewHolder and not yet released by onViewRecycled;
     * pauseAll and releaseAll walk this list.
     */
    ArrayList<ExoPlayer> players = new ArrayList<>();
    // 위치별 카운트다운
    private final SparseArray<CountdownHelper> countdownHelpers = new SparseArray<>();

    /**
     * Read once in the constructor, so turning accessibility on or off later does not change this
     * adapter's item count.
     */
    boolean accessibilityEnabled = false;
    /**
     * Adapter position whose holder was last given a player by playAt; -1 means none yet, so the
     * first playAt always takes the attach branch.
     */
    int playingPosition = -1;

    public interface OnPlaybackEndListener {
        void onPlaybackEnded(int position);
    }

    /**
     * Called from the player listener without a null check, so it must be set before any video can
     * reach its end.
     */
    OnPlaybackEndListener playbackEndListener;

    public void setPlaybackEndListener(OnPlaybackEndListener listener) {
        this.playbackEndListener = listener;
    }

    public BannerAdapter3(Context context, ViewPager2 pager, List<DisplayBanner> items) {
        this.context = context;
        this.items = items;
        this.pager = pager;
        AccessibilityManager accessibilityManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);

        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            // 접근성 서비스가 활성화된 경우
            accessibilityEnabled = true;
        }
    }
    /**
     * Sends a click analytics event built from the banner's display sequence and main title, then
     * passes the banner's image URL to CommonUtils2.openUrl.
     */
    private void onBannerClicked(DisplayBanner banner, View view) {
        // 클릭 로그 전송 후 배너 링크 열기
        AnalyticsTracker.createAction("click_widget")
                .setEvar(26, "app:click_widget:mainkv:" + banner.getBannerDisplaySequence() + ":" + banner.getMainTitle())
                .send();
        CommonUtils2.openUrl(context, banner.getImageUrl());
    }

    private void playAt(int position) {
        // ViewPager2 keeps its pages in an inner RecyclerView as its first child, and that view is
        // used here to look up the bound holder for a position.
        RecyclerView recyclerView = (RecyclerView) pager.getChildAt(0);
        // Returns null when the page is not currently laid out, in which case nothing plays.
        BannerViewHolder holder = (BannerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            DisplayBanner display = holder.getItem();
            // Only banners with a thumbnail get a player in onBindViewHolder; for other banners
            // playAt does nothing.
            if (display.hasThumbnail()) {
                holder.binding.pvPlayer.setVisibility(View.VISIBLE);
                CommonUtils2.setViewAccessibility(holder.binding.pvPlayer); // View 접근성 설정

                // 새 위치면 플레이어를 연결해 재생하고,
                // 같은 위치면 처음부터 다시 재생하자
                if (playingPosition != position) {
                    ExoPlayer player = holder.getPlayer();
                    holder.binding.pvPlayer.setPlayer(player);
                    playingPosition = position;
                    holder.player.play();
                }
                else {
                    holder.player.seekTo(0);
                    holder.player.play();
                }

                // Adds a new EventLogger on each call, on replays as well as first plays.
                holder.player.addAnalyticsListener(new EventLogger());
                ViewGroup.LayoutParams layoutParams = holder.binding.pvPlayer.getLayoutParams();
                // Stretches the player view to the measured height of the page root.
                layoutParams.height = holder.binding.getRoot().getHeight();
                holder.binding.pvPlayer.setLayoutParams(layoutParams);
            }
        }
    }

    public DisplayBanner getItem(int position) {
        // Maps the unbounded pager position onto the list. With 3 banners, position 7 gives index
        // 7 % 3 = 1. The list must not be empty, since the size is the divisor.
        int index = position % items.size();
        return items.get(index);
    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BannerMainKeyRowBinding binding = BannerMainKeyRowBinding.inflate(LayoutInflater.from(context), parent, false);
        return new BannerViewHolder(binding);
    }

    @OptIn(markerClass = UnstableApi.class)
    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, final int position) {

        // Uses the same modulo mapping as getItem, while position itself stays the unbounded pager
        // position.
        int realPosition = position % items.size();
        final DisplayBanner item = items.get(realPosition);
        final BannerViewHolder mHolder = holder;
        // Holders are reused, so badges are cleared and text, buttons and image are hidden before
        // render decides what to show.
        holder.binding.llBadgeContainer.removeAllViews();

        // 1) 배너 데이터 바인딩 표시 여부
        holder.binding.tvSubTitle.setVisibility(View.GONE);
        holder.binding.tvSubText.setVisibility(View.GONE);
        holder.binding.tvTitle.setVisibility(View.GONE);
        holder.binding.tvButton1.setVisibility(View.GONE);
        holder.binding.tvButton2.setVisibility(View.GONE);
        holder.binding.ivBannerImage.setVisibility(View.INVISIBLE);
        holder.binding.llButtonContainer.setVisibility(View.GONE);

        final DisplayBanner display = item;
        holder.setItem(display);
        if (display.hasThumbnail()) {
            holder.binding.pvPlayer.setVisibility(View.VISIBLE);
            display.render(context, holder.binding.getRoot(), holder.binding.llBadgeContainer, holder.binding.tvTitle, holder.binding.tvSubTitle, holder.binding.tvSubText, null, holder.binding.llButtonContainer, holder.binding.tvButton1, holder.binding.tvButton2, null, BannerType.MAIN_KEY_VISUAL);
            // The thumbnail is loaded into the player view's exo_artwork image view, so it shows
            // inside the player area.
            final ImageView exoArtwork = holder.binding.pvPlayer.findViewById(R.id.exo_artwork);
            exoArtwork.setVisibility(View.VISIBLE);
            Glide.with(context).load(CommonUtils2.normalizeImageUrl(display.getThumbnailPath())).into(exoArtwork);


            // ExoPlayer 객체 생성
            final ExoPlayer player = new ExoPlayer.Builder(context)
                    .setLoadControl(new DefaultLoadControl.Builder().build())
                    .build();


            // The video URI comes from getAppBannerImgPath, normalized the same way as the
            // thumbnail URL.
            player.setMediaItem(MediaItem.fromUri(CommonUtils2.normalizeImageUrl(display.getAppBannerImgPath())));

            // 재생이 끝나면 리스너에 현재 위치 알림
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_ENDED) {
                        // Reports the holder's binding position at the moment playback ends, which
                        // can differ from the position it was bound at.
                        playbackEndListener.onPlaybackEnded(mHolder.getBindingAdapterPosition());
                    }
                }
            });

            holder.binding.pvPlayer.setShutterBackgroundColor(Color.TRANSPARENT);
            holder.binding.pvPlayer.setOnClickListener(v -> {
                // 클릭 시 동작을 여기에 정의합니다.
                onBannerClicked(display, v);
            });

            // 접근성 관련대응
            holder.binding.pvPlayer.setContentDescription(display.getMainTitle()+", "+display.getSubTitle()+", "+display.getSubText());


            // A new player is built on every bind of a video banner. It is tracked here and on the
            // holder so onViewRecycled can release it.
            players.add(player);
            holder.setPlayer(player);

            // prepare only starts loading; playback begins when playAt calls play.
            player.prepare();
        }
        else {
            // The non-video branch passes ivBannerImage instead of null, so render fills the
            // static image.
            holder.binding.pvPlayer.setVisibility(View.GONE);
            item.render(context, holder.binding.getRoot(), holder.binding.llBadgeContainer, holder.binding.tvTitle, holder.binding.tvSubTitle, holder.binding.tvSubText, holder.binding.ivBannerImage, holder.binding.llButtonContainer, holder.binding.tvButton1, holder.binding.tvButton2, null, BannerType.MAIN_KEY_VISUAL);
        }

        // The timer appears only when both the start and the end time are present.
        if (display.getTimerStartDateTime() != null && display.getTimerEndDateTime() != null) {
            // Keyed by adapter position, not list index, so two pages showing the same banner get
            // separate helpers. A rebind at the same position reuses and restarts the existing
            // helper.
            CountdownHelper countdown = countdownHelpers.get(position);
            if (countdown == null) {
                countdown = new CountdownHelper();
                countdownHelpers.put(position, countdown);
            }

            countdown.startCountdown(display.getTimerStartDateTime(), display.getTimerEndDateTime(), new CountdownHelper.CountdownListener() {
                @Override
                public void onTick2(String timeLeft, boolean isZeroTime) {
                    // Expects timeLeft as at least four colon-separated fields, used in order as
                    // days, hours, minutes and seconds.
                    String[] parts = timeLeft.split(":");
                    holder.binding.tvDays.setText(parts[0]);
                    holder.binding.tvHours.setText(parts[1]);
                    holder.binding.tvMinutes.setText(parts[2]);
                    holder.binding.tvSeconds.setText(parts[3]);
                    // Hides the timer once isZeroTime is reported; otherwise it shows it on each
                    // tick.
                    holder.binding.llTimerContainer.setVisibility(isZeroTime ? View.GONE : View.VISIBLE);

                }

                @Override
                public void onFinish() {
                    holder.binding.llTimerContainer.setVisibility(View.GONE);
                }
            });

            holder.setCountdown(countdown);

            // 타이머 색상 적용
            if (display.getTextColor() != null) {
                int textColor;
                try {
                    textColor = Color.parseColor(display.getTextColor());
                } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                    textColor = Color.BLACK;
                }
                // Only opaque white picks the light variants. "#FFFFFF" parses to 0xFFFFFFFF,
                // which selects line "#CCFFFFFF", timer_white_background and circle_white. Any
                // other color, for example "#FF0000" or the black fallback, selects "#CCDDDDDD"
                // and the black drawables.
                int lineColor = Color.parseColor(textColor == 0xFFFFFFFF ? "#CCFFFFFF" : "#CCDDDDDD");
                int backgroundDrawable = (textColor == 0xFFFFFFFF) ? R.drawable.timer_white_background : R.drawable.timer_black_background;
                int circleDrawable = (textColor == 0xFFFFFFFF) ? R.drawable.circle_white : R.drawable.circle_black;

                holder.binding.flDaysContainer.setBackgroundResource(backgroundDrawable);
                holder.binding.lineDays.setBackgroundColor(lineColor);
                holder.binding.flHoursContainer.setBackgroundResource(backgroundDrawable);
                holder.binding.lineHours.setBackgroundColor(lineColor);
                holder.binding.flMinutesContainer.setBackgroundResource(backgroundDrawable);
                holder.binding.lineMinutes.setBackgroundColor(lineColor);
                holder.binding.flSecondsContainer.setBackgroundResource(backgroundDrawable);
                holder.binding.lineSeconds.setBackgroundColor(lineColor);

                holder.binding.ivDaysSeparatorTop.setBackgroundResource(circleDrawable);
                holder.binding.ivDaysSeparatorBottom.setBackgroundResource(circleDrawable);
                holder.binding.ivHourSeparatorTop.setBackgroundResource(circleDrawable);
                holder.binding.ivHourSeparatorBottom.setBackgroundResource(circleDrawable);
                holder.binding.ivMinutesSeparatorTop.setBackgroundResource(circleDrawable);
                holder.binding.ivMinutesSeparatorBottom.setBackgroundResource(circleDrawable);

                holder.binding.tvDays.setTextColor(textColor);
                holder.binding.tvLabelDays.setTextColor(textColor);
                holder.binding.tvHours.setTextColor(textColor);
                holder.binding.tvLabelHours.setTextColor(textColor);
                holder.binding.tvMinutes.setTextColor(textColor);
                holder.binding.tvLabelMinutes.setTextColor(textColor);
                holder.binding.tvSeconds.setTextColor(textColor);
                holder.binding.tvLabelSeconds.setTextColor(textColor);
            }
        }
        // 타이머 정보가 없으면 보여지지 않도록 설정
        else {
            // Needed because of reuse: a holder that showed a timer for an earlier banner would
            // otherwise keep it visible.
            holder.binding.llTimerContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // With accessibility on, the real count is used, so each banner appears once. Otherwise
        // more than one banner yields Integer.MAX_VALUE pages for endless wrapping (3 banners map
        // to 0,1,2,0,1,2…), and a single banner yields 1.
        return accessibilityEnabled ? items.size() : items.size()>1 ? Integer.MAX_VALUE : 1;
    }


    @Override
    public void onViewRecycled(@NonNull BannerViewHolder holder) {
        // 플레이어 정리
        if (holder.player != null) {
            // Removing the player from the list before releasing it keeps pauseAll and releaseAll
            // from touching a released player.
            players.remove(holder.player);
            holder.player.release();
            // Detaching the view and clearing the holder leaves no player behind for the next
            // bind.
            holder.binding.pvPlayer.setPlayer(null);
            holder.setPlayer(null);
        }

        // 카운트다운 정리
        int position = holder.getBindingAdapterPosition();
        // Looks the countdown up under the holder's current binding adapter position, the same
        // kind of key onBindViewHolder stored it under.
        CountdownHelper countdown = countdownHelpers.get(position);
        if (countdown != null) {
            countdown.cancel();
            countdownHelpers.remove(position);
        }

        super.onViewRecycled(holder);
    }

    public void scheduleAutoPlay() {
        // The index is captured now, so the page that was current at call time is played even if
        // the pager moves during the 300 ms delay.
        int index = pager.getCurrentItem();
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(() -> {
            playAt(index);
        }, 300);
    }

    public void releaseAll() {
        // 플레이어 정리
        for (ExoPlayer player : players) {
            player.release();
        }
        // The list is cleared after the loop, which avoids changing it while it is being iterated.
        players.clear();

        // 모든 카운트다운 정리
        for (int i = 0; i < countdownHelpers.size(); i++) {
            CountdownHelper countdown = countdownHelpers.valueAt(i);
            if (countdown != null) {
                countdown.cancel();
            }
        }
        countdownHelpers.clear();
    }

    /**
     * Pauses without releasing, so players keep their state. A later playAt on the last played
     * position seeks to 0 and restarts.
     */
    public void pauseAll() {
        for (ExoPlayer player : players) {
            player.pause();
        }
    }

    /**
     * Holds the row binding plus the banner, player and countdown last bound to it. The player is
     * set when a video banner is bound and cleared in onViewRecycled.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerMainKeyRowBinding binding;
        DisplayBanner item;
        ExoPlayer player;
        CountdownHelper countdown;


        public BannerViewHolder(@NonNull BannerMainKeyRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public DisplayBanner getItem() {
            return item;
        }

        public ExoPlayer getPlayer() {
            return player;
        }

        public void setItem(DisplayBanner item) {
            this.item = item;
        }

        public void setPlayer(ExoPlayer player) {
            this.player = player;
        }

        public void setCountdown(CountdownHelper countdown) {
            this.countdown = countdown;
        }
    }
}
