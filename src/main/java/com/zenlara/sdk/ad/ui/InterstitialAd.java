/*
 * Shows a loaded ad image in a PopupWindow centered over the host activity, scaled to fit the
 * screen while keeping the image's aspect ratio. loadAd hides any visible popup and requests data,
 * and onAdDataLoadSuccess then builds a fresh view tree with the image, an optional title, a close
 * button and an ad mark. showAdView decodes the cached image and computes the size and centered
 * position. It then posts to the main thread, which lays out the children and creates, shows and
 * resizes the popup. The popup lives in a static field shared by all instances; while it is up the
 * activity window is dimmed and its orientation is pinned, and dismissal undoes both.
 */
package com.zenlara.sdk.ad.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlara.sdk.ad.AdClick;
import com.zenlara.sdk.ad.AdConfigConst;
import com.zenlara.sdk.ad.AdContent;
import com.zenlara.sdk.ad.AdLog;
import com.zenlara.sdk.ad.utils.CommonUtil;
import com.zenlara.sdk.ad.utils.DimenUtil;
import com.zenlara.sdk.ad.utils.ImageUtils;
import com.zenlara.sdk.adInterface.AdListener;
import com.zenlara.sdk.adInterface.InterstitialAdInterface;

import java.util.List;

public class InterstitialAd extends AbstractAd  implements InterstitialAdInterface{

	private static final String TAG = "InterstitialAd";
	private static InterstitialAd _InterstitialAd;
	private static final int WIDTH = 600;
	private static final int HEIGHT = 600;
	private BaseRelativeLayout mainRL;
	private ImageView adImg;
	private ImageView adMarkImg;
	private TextView titleTxt;
	/**
	 * Shared by every instance and used as the lock in dismiss and setPopupWindow; null until the
	 * first popup is built.
	 */
	private static PopupWindow popupWindow;
	/** 关闭按钮与size的比例 */
	private static final float IMAGE_CLOSE_RATION = 16f;
	/** 图片与整体屏幕大小的比例 */
	private static final float IMAGE_SCREEN_DEFAULT_RATION = 0.6f;
	/**
	 * Share of the screen taken by the image's leading side when the bitmap reports a positive
	 * size.
	 */
	private static final float IMAGE_SCREEN_RATION = 0.8f;
	/**
	 * Holds the orientation that noRotationScreen saves before pinning, so
	 * restoreOrientationSetting can put it back on dismiss.
	 */
	private int activityOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
	/**
	 * Anchor offsets for showAtLocation, reset to 0 by initialize; setPopupWindow then moves the
	 * popup to the centered bounds through update.
	 */
	private int windowX;
	private int windowY;
	/**
	 * In dp, converted to pixels both for the popup height and for the title view's layout height.
	 */
	private int titleHeight = 20;
	private boolean isClickOutSideCancle = false;//用于设置 popupWindow 当点击外面是否消失
	private float alpha = 0.5f; //弹出层外透明度
	public void initialize(Activity activity, String applianceId,
			String advertisingSpaceId) {
		// Resets view and position state so a reused instance starts clean; "2" is the interstitial
		// ad type.
		super.initialize(activity,"2", applianceId, advertisingSpaceId);
		mainRL = null;
		adImg = null;
		adMarkImg = null;
		windowX = 0;
		windowY = 0;
		adListener = null;
		setWidth(WIDTH);
		setHeight(HEIGHT);
	}

	/**
	 * The carousel count is reset to 1 and carousel is turned off before the listener hears
	 * onAdClose.
	 */
	public void closeAd() {
		dismiss();
		setAdCount(1);//设置 广告轮播次数
		setCarousel(false);
		if (adListener != null)
			adListener.onAdClose();
	}

	private void dismiss() {
		runMainUIThread(new Runnable() {
			
			@Override
			public void run() {
				// Null until a popup has been created; the check and dismiss run under the shared
				// instance's lock.
				if (popupWindow != null) {
					synchronized (popupWindow) {
						if (popupWindow.isShowing())
							popupWindow.dismiss();
					}
				}
			}
		});
	}

	/**
	 * Any popup still showing is hidden before new data is requested; onAdDataLoadSuccess later
	 * replaces the view tree.
	 */
	public void loadAd() {
		dismiss();
		loadAdData();
	}

	public void showAd() {
		carouselAd();
		// onAdOpen is reported as soon as carouselAd returns.
		if (adListener != null)
			adListener.onAdOpen();
	}

	@Override
	protected void showAdView(final AdContent adContent) {
		String path = adContent.getLocalImagePath();
		// Nothing is shown when the cached file is missing or does not decode, and
		// super.showAdView is only reached after a successful decode.
		if (adContent.localImageIsExist()) {
			Bitmap bm = BitmapFactory.decodeFile(path);
			Drawable adDrawable = new BitmapDrawable(bm);
			if (bm != null) {
				int bitmapWidth = bm.getWidth();
				int bitmapHeight = bm.getHeight();
				DisplayMetrics metrics = CommonUtil.windowDisplayMetrics(activity);
				int windowWidth = metrics.widthPixels;
				int windowHeight = metrics.heightPixels;
				int imageWidth;
				int imageHeight;
				// Landscape: height is 80% of the screen and width follows the aspect ratio; wide
				// images that leave too little side margin are refit by width. Example at
				// 1920x1080 with a 1000x500 bitmap: height 864, width 1728, margin limit
				// (int)(1920*0.2f) gives 383, 192 < 383, so width becomes 1536 and height 768.
				if (windowWidth > windowHeight) {//横向
					imageHeight = (int) (windowHeight * IMAGE_SCREEN_RATION);
					if (bitmapHeight>0&&bitmapWidth>0) {
						imageWidth = bitmapWidth*imageHeight/bitmapHeight;
						int padding = (int) (windowWidth * (1 - IMAGE_SCREEN_RATION));
						if (bitmapWidth>bitmapHeight&&(windowWidth - imageWidth) < padding) {
							imageWidth = (int) (windowWidth * IMAGE_SCREEN_RATION);
							imageHeight = bitmapHeight*imageWidth/bitmapWidth;
						}
					}else{
						imageWidth = (int) (windowWidth * IMAGE_SCREEN_DEFAULT_RATION);
					}
				} else {//纵向
					imageWidth = (int) (windowWidth * IMAGE_SCREEN_RATION);
					if (bitmapHeight>0&&bitmapWidth>0) {
						imageHeight = bitmapHeight*imageWidth/bitmapWidth;
						int padding = (int) (windowHeight * (1 - IMAGE_SCREEN_RATION));
						if (bitmapHeight>bitmapWidth&&(windowHeight - imageHeight) < padding) {
							imageHeight = (int) (windowHeight * IMAGE_SCREEN_RATION);
							imageWidth = bitmapWidth*imageHeight/bitmapHeight;
						}
					}else{
						imageHeight = (int) (windowHeight * IMAGE_SCREEN_DEFAULT_RATION);
					}
				}
				final int width = imageWidth;
				// Centering uses the image height only; the title strip added later extends the
				// popup downward by its own height.
				final int x = (windowWidth - width) / 2;
				final int y = (windowHeight - imageHeight) / 2;
				final int height = imageHeight;
				// View and popup calls are posted to the main thread because they touch views.
				runMainUIThread(new Runnable() {
					
					@Override
					public void run() {
						String title = "";
						int tHeight = 0;
						if (adContent != null && adContent.getAdProtocol() != null) {
							title = adContent.getAdProtocol().getTitle();
						}
						// Hidden first so a reused title view never keeps an earlier ad's text;
						// with no title, tHeight stays 0 and the popup is just the image height.
						titleTxt.setVisibility(View.GONE);
						if (!TextUtils.isEmpty(title)) {
							titleTxt.setText(title);
							titleTxt.setEllipsize(TruncateAt.END);
							titleTxt.setSingleLine(true);
							titleTxt.setVisibility(View.VISIBLE);
							tHeight = DimenUtil.dp2px(activity, titleHeight);
						}
						setViewLayoutParas(adDrawable, width, height + tHeight, adContent);
						setPopupWindow(width, height + tHeight, x, y);
					}
				});
	
				super.showAdView(adContent);
			}
		} 
	}
	
	/**
	 * The old popup is dismissed before a new one is built around mainRL, so its dismiss listener
	 * restores alpha and orientation before getPopupWindow dims the window again.
	 */
	private void setPopupWindow(final int width, final int height, final int x, final int y) {
		if (mainRL != null) {
			if (popupWindow != null) {
				synchronized (popupWindow) {
					if (popupWindow.isShowing())
						popupWindow.dismiss();
				}
			}
			popupWindow = getPopupWindow(activity, mainRL, isClickOutSideCancle, alpha);
		}
		showPopupWindow();
		boolean isShow = false;
		if (popupWindow != null && popupWindow.isShowing() && !activity.isFinishing()) {
			isShow = true;
		}
		// The popup gets its real size and position only through update; if it could not be shown,
		// for example because the activity is finishing, carousel is switched off instead.
		if (isShow) {
			popupWindow.update(x, y, width, height, true);
		}else{
			setCarousel(false);
		}
		mainRL.setVisibility(View.VISIBLE);
	}
	
	/** 设置布局 */
	private void setViewLayoutParas(Drawable adDrawable, int width, int height, final AdContent adContent) {
		// The close button is a 30dp square in the top-right corner, the title runs along the top
		// to the left of it, and the image fills the space below the title.
		final int closeWidth = DimenUtil.dp2px(activity, 30);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(closeWidth, closeWidth);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		getCloseImg().setLayoutParams(closeParams);
		int tHeight = DimenUtil.dp2px(activity, titleHeight);
		int titleWidth = width;
		int titleTextSize = 12;
		

		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(titleWidth, tHeight);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleTxt.setPadding(10, 5, 0, 0);
		titleTxt.setLayoutParams(titleParams);
		titleTxt.setTextSize(titleTextSize);
		// IDs come from the clock cast to int so that the LEFT_OF and BELOW rules can point at the
		// title and close views; the close ID is the title ID minus one.
		int titleId = (int)System.currentTimeMillis();
		int closeId = titleId -1;
		titleTxt.setId(titleId);
		getCloseImg().setId(closeId);
		titleParams.addRule(RelativeLayout.LEFT_OF, closeId);
		

		int adMarkImgWidth = DimenUtil.dp2px(activity, 33);
		int adMarkImgHeight = DimenUtil.dp2px(activity, 12);
		RelativeLayout.LayoutParams adMarkImgParas = new RelativeLayout.LayoutParams(adMarkImgWidth, adMarkImgHeight);
		adMarkImgParas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		adMarkImgParas.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adMarkImg.setLayoutParams(adMarkImgParas);
		
		
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		adParams.addRule(RelativeLayout.BELOW, titleId);		
		
		adImg.setLayoutParams(adParams);
		adImg.setImageDrawable(adDrawable);
		
		// Existing layout params are reused when present and overwritten, so mainRL always matches
		// the popup's width and height.
		ViewGroup.LayoutParams mainParams = mainRL.getLayoutParams();
		if (mainParams == null) {
			mainParams = new ViewGroup.LayoutParams(width, height);
		}
		mainParams.width = width;
		mainParams.height = height;
		mainRL.setLayoutParams(mainParams);
		mainRL.setBackgroundColor(Color.rgb(222, 221, 221));
		// The click handler is rebound on every show so that it carries the current adContent.
		adImg.setOnClickListener(new AdClick(activity, mainRL, this, adContent));
	}
	
	/**
	 * The popup is created without a size of its own. Outside-touch dismissal needs focus, outside
	 * touch and a background drawable together, and is enabled only when isClickOutSideCancle is
	 * set.
	 */
	private PopupWindow getPopupWindow(final Activity activity, View view, boolean isClickOutSideCancle, float alpha) {
		PopupWindow popupWindow = new PopupWindow(view);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (isClickOutSideCancle) {
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Dims the activity's own window with alpha; the dismiss listener resets it to 1 and
		// restores the saved orientation.
		LayoutParams lp=activity.getWindow().getAttributes();
		lp.alpha=alpha;
		activity.getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				restoreOrientationSetting();
				final LayoutParams lp=activity.getWindow().getAttributes();
				lp.alpha=1;	
				activity.getWindow().setAttributes(lp);
			}
		});
		return popupWindow;
	}

	@Override
	public void setAdListener(AdListener adListener) {
		super.setAdListener(adListener);
	}
	
/** 展示广告 */
    private void showPopupWindow() {
    	// Shown only if not already showing and the activity is not finishing, anchored on the
    	// first child of the content view; the orientation is pinned only after a show.
    	if (popupWindow != null) {
    		boolean isShow = false;
    		if (!popupWindow.isShowing() && !activity.isFinishing()) {
				isShow = true;
			}
    		if (isShow) {
    			View ct = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            	popupWindow.showAtLocation(ct, Gravity.NO_GRAVITY, windowX, windowY);
    			noRotationScreen();
			}
		}
    }
	
	/**
	 * Children are added in the order image, title, close, mark, so views added later draw over
	 * the image. Clicking the close button goes through closeAd.
	 */
	private BaseRelativeLayout createView() {
		BaseRelativeLayout mainRL = new BaseRelativeLayout(activity);

		adImg = new ImageView(activity);
		mainRL.addView(adImg);
		
		titleTxt = new TextView(activity);
		titleTxt.setVisibility(View.GONE);
		mainRL.addView(titleTxt);
		
		final ImageView closeImg = new ImageView(activity);
		Drawable closeDrawable = ImageUtils.getDrawableFromAssets(activity, AdConfigConst.CIRCLE_CLOSE_IMG);
		closeImg.setImageDrawable(closeDrawable);
		closeImg.bringToFront();
		//设置右上关闭按钮
		setCloseImg(closeImg);

		mainRL.addView(closeImg);
		
		adMarkImg = new ImageView(activity);
		Drawable adMarkDrawable = ImageUtils.getDrawableFromAssets(activity, AdConfigConst.SSP_AD_MARK_IMG);
		adMarkImg.setImageDrawable(adMarkDrawable);
		mainRL.addView(adMarkImg);
		
		closeImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AdLog.v(TAG, "onClick");
				closeAd();
			}
		});
		
		return mainRL;
	}
	
	/**
	 * A new view tree replaces mainRL and the child fields on every successful load, so showAdView
	 * depends on a load having completed first.
	 */
	@Override
	public void onAdDataLoadSuccess(List<AdContent> adContentList, AdContent adContent, final int adCount) {
		super.onAdDataLoadSuccess(adContentList, adContent, adCount);
		mainRL = createView();
		if (adListener != null)
			adListener.onLoadSuccess();
	}
	
	/**
	 * The requested orientation is saved, then pinned to the current one so that a rotation cannot
	 * change the screen size that the popup bounds were computed from.
	 */
	private void noRotationScreen() {
		activityOrientation = this.activity.getRequestedOrientation();
		final int orientation = activity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}
	
  private void restoreOrientationSetting(){
	  activity.setRequestedOrientation(activityOrientation);
  } 

}
