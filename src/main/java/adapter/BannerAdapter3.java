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
    ArrayList<ExoPlayer> players = new ArrayList<>();
    // 위치별 카운트다운
    private final SparseArray<CountdownHelper> countdownHelpers = new SparseArray<>();

    boolean accessibilityEnabled = false;
    int playingPosition = -1;

    public interface OnPlaybackEndListener {
        void onPlaybackEnded(int position);
    }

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
    private void onBannerClicked(DisplayBanner banner, View view) {
        // 클릭 로그 전송 후 배너 링크 열기
        AnalyticsTracker.createAction("click_widget")
                .setEvar(26, "app:click_widget:mainkv:" + banner.getBannerDisplaySequence() + ":" + banner.getMainTitle())
                .send();
        CommonUtils2.openLink(context, banner.getUrl());
    }

    private void playAt(int position) {
        RecyclerView recyclerView = (RecyclerView) pager.getChildAt(0);
        BannerViewHolder holder = (BannerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null) {
            DisplayBanner display = holder.getItem();
            if (display.hasThumbnail()) {
                holder.binding.playerView.setVisibility(View.VISIBLE);
                CommonUtils2.setViewAccessibility(holder.binding.playerView); // View 접근성 설정

                // 새 위치면 플레이어를 연결해 재생하고,
                // 같은 위치면 처음부터 다시 재생하자
                if (playingPosition != position) {
                    ExoPlayer player = holder.getPlayer();
                    holder.binding.playerView.setPlayer(player);
                    playingPosition = position;
                    holder.player.play();
                }
                else {
                    holder.player.seekTo(0);
                    holder.player.play();
                }

                holder.player.addAnalyticsListener(new EventLogger());
                ViewGroup.LayoutParams layoutParams = holder.binding.playerView.getLayoutParams();
                layoutParams.height = holder.binding.getRoot().getHeight();
                holder.binding.playerView.setLayoutParams(layoutParams);
            }
        }
    }

    public DisplayBanner getItem(int position) {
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

        int realPosition = position % items.size();
        final DisplayBanner item = items.get(realPosition);
        final BannerViewHolder mHolder = holder;
        holder.binding.badgeContainer.removeAllViews();

        // 1) 배너 데이터 바인딩 표시 여부
        holder.binding.subTitle.setVisibility(View.GONE);
        holder.binding.subText.setVisibility(View.GONE);
        holder.binding.title.setVisibility(View.GONE);
        holder.binding.button1.setVisibility(View.GONE);
        holder.binding.button2.setVisibility(View.GONE);
        holder.binding.bannerImage.setVisibility(View.INVISIBLE);
        holder.binding.buttonContainer.setVisibility(View.GONE);

        final DisplayBanner display = item;
        holder.setItem(display);
        if (display.hasThumbnail()) {
            holder.binding.playerView.setVisibility(View.VISIBLE);
            display.render(context, holder.binding.getRoot(), holder.binding.badgeContainer, holder.binding.title, holder.binding.subTitle, holder.binding.subText, null, holder.binding.buttonContainer, holder.binding.button1, holder.binding.button2, null, BannerType.MAIN_KEY_VISUAL);
            final ImageView exoArtwork = holder.binding.playerView.findViewById(R.id.exo_artwork);
            exoArtwork.setVisibility(View.VISIBLE);
            Glide.with(context).load(CommonUtils2.normalizeImageUrl(display.getThumbnailPath())).into(exoArtwork);


            // ExoPlayer 객체 생성
            final ExoPlayer player = new ExoPlayer.Builder(context)
                    .setLoadControl(new DefaultLoadControl.Builder().build())
                    .build();


            player.setMediaItem(MediaItem.fromUri(CommonUtils2.normalizeImageUrl(display.getAppBannerImgPath())));

            // 재생이 끝나면 리스너에 현재 위치 알림
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int state) {
                    if (state == Player.STATE_ENDED) {
                        playbackEndListener.onPlaybackEnded(mHolder.getBindingAdapterPosition());
                    }
                }
            });

            holder.binding.playerView.setShutterBackgroundColor(Color.TRANSPARENT);
            holder.binding.playerView.setOnClickListener(v -> {
                // 클릭 시 동작을 여기에 정의합니다.
                onBannerClicked(display, v);
            });

            // 접근성 관련대응
            holder.binding.playerView.setContentDescription(display.getMainTitle()+", "+display.getSubTitle()+", "+display.getSubText());


            players.add(player);
            holder.setPlayer(player);

            player.prepare();
        }
        else {
            holder.binding.playerView.setVisibility(View.GONE);
            item.render(context, holder.binding.getRoot(), holder.binding.badgeContainer, holder.binding.title, holder.binding.subTitle, holder.binding.subText, holder.binding.bannerImage, holder.binding.buttonContainer, holder.binding.button1, holder.binding.button2, null, BannerType.MAIN_KEY_VISUAL);
        }

        if (display.getTimerStartDateTime() != null && display.getTimerEndDateTime() != null) {
            CountdownHelper countdown = countdownHelpers.get(position);
            if (countdown == null) {
                countdown = new CountdownHelper();
                countdownHelpers.put(position, countdown);
            }

            countdown.startCountdown(display.getTimerStartDateTime(), display.getTimerEndDateTime(), new CountdownHelper.CountdownListener() {
                @Override
                public void onTick2(String timeLeft, boolean isZeroTime) {
                    String[] parts = timeLeft.split(":");
                    holder.binding.daysValue.setText(parts[0]);
                    holder.binding.hoursValue.setText(parts[1]);
                    holder.binding.minutesValue.setText(parts[2]);
                    holder.binding.secondsValue.setText(parts[3]);
                    holder.binding.timerContainer.setVisibility(isZeroTime ? View.GONE : View.VISIBLE);

                }

                @Override
                public void onFinish() {
                    holder.binding.timerContainer.setVisibility(View.GONE);
                }
            });

            holder.setCountdown(countdown);

            // 타이머 색상 적용
            if (display.getTextColor() != null) {
                int textColor = Color.parseColor(display.getTextColor());
                int lineColor = Color.parseColor(textColor == 0xFFFFFFFF ? "#CCFFFFFF" : "#CCDDDDDD");
                int backgroundDrawable = (textColor == 0xFFFFFFFF) ? R.drawable.timer_white_background : R.drawable.timer_black_background;
                int circleDrawable = (textColor == 0xFFFFFFFF) ? R.drawable.circle_white : R.drawable.circle_black;

                holder.binding.daysContainer.setBackgroundResource(backgroundDrawable);
                holder.binding.lineDays.setBackgroundColor(lineColor);
                holder.binding.hoursContainer.setBackgroundResource(backgroundDrawable);
                holder.binding.lineHours.setBackgroundColor(lineColor);
                holder.binding.minutesContainer.setBackgroundResource(backgroundDrawable);
                holder.binding.lineMinutes.setBackgroundColor(lineColor);
                holder.binding.secondsContainer.setBackgroundResource(backgroundDrawable);
                holder.binding.lineSeconds.setBackgroundColor(lineColor);

                holder.binding.daysSeparatorTop.setBackgroundResource(circleDrawable);
                holder.binding.daysSeparatorBottom.setBackgroundResource(circleDrawable);
                holder.binding.hoursSeparatorTop.setBackgroundResource(circleDrawable);
                holder.binding.hoursSeparatorBottom.setBackgroundResource(circleDrawable);
                holder.binding.minutesSeparatorTop.setBackgroundResource(circleDrawable);
                holder.binding.minutesSeparatorBottom.setBackgroundResource(circleDrawable);

                holder.binding.daysValue.setTextColor(textColor);
                holder.binding.daysLabel.setTextColor(textColor);
                holder.binding.hoursValue.setTextColor(textColor);
                holder.binding.hoursLabel.setTextColor(textColor);
                holder.binding.minutesValue.setTextColor(textColor);
                holder.binding.minutesLabel.setTextColor(textColor);
                holder.binding.secondsValue.setTextColor(textColor);
                holder.binding.secondsLabel.setTextColor(textColor);
            }
        }
        // 타이머 정보가 없으면 보여지지 않도록 설정
        else {
            holder.binding.timerContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return accessibilityEnabled ? items.size() : items.size()>1 ? Integer.MAX_VALUE : 1;
    }


    @Override
    public void onViewRecycled(@NonNull BannerViewHolder holder) {
        // 플레이어 정리
        if (holder.player != null) {
            players.remove(holder.player);
            holder.player.release();
            holder.binding.playerView.setPlayer(null);
            holder.setPlayer(null);
        }

        // 카운트다운 정리
        int position = holder.getBindingAdapterPosition();
        CountdownHelper countdown = countdownHelpers.get(position);
        if (countdown != null) {
            countdown.cancel();
            countdownHelpers.remove(position);
        }

        super.onViewRecycled(holder);
    }

    public void scheduleAutoPlay() {
        int index = pager.getCurrentItem();
        new Handler().postDelayed(() -> {
            playAt(index);
        }, 300);
    }

    public void releaseAll() {
        // 플레이어 정리
        for (ExoPlayer player : players) {
            player.release();
        }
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

    public void pauseAll() {
        for (ExoPlayer player : players) {
            player.pause();
        }
    }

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
