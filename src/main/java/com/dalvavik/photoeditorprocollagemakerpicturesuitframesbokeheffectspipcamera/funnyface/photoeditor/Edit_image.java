/*
 * Runs the photo editing screen. It takes the cropped photo handed over in Utils.croppedPhoto,
 * scales it to fit the editing container, and shows it in a GPUImageView, with a plain ImageView
 * copy kept for before/after comparison. Toolbar buttons toggle panels for GPU filters, slider
 * adjustments, rotation, effect overlays and bokeh overlays, while the frame, sticker and camera
 * buttons start other screens whose results arrive in onActivityResult. Sliders and rotations work
 * from the shared currentBitmap field, and stickers live as Sticker_View children of
 * frame_sticker_container. Saving merges the filtered GPU bitmap with a snapshot of that container
 * into a JPEG, and when an interstitial ad is shown the save waits until the ad closes.
 */
package com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.photoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.R;
import com.dalvavik.photoeditorprocollagemakerpicturesuitframesbokeheffectspipcamera.funnyface.sticker.Sticker_View;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class Edit_image extends Activity {

	/**
	 * Static and overwritten with the app name in every onCreate, so all instances share whatever
	 * value was set last.
	 */
	private static String FOLDER_NAME = "";
	/**
	 * Request codes for startActivityForResult, which onActivityResult dispatches on; PICK_CAMERA
	 * is the capture itself and PICK_CAMERA2 is the crop screen started right after it.
	 */
	private static final int PICK_CAMERA = 200;
	private static final int PICK_CAMERA2 = 201;
	private static final int FRAME_IMAGE = 301;
	/**
	 * The sticker and frame buttons both open frame_list, and only this code and FRAME_IMAGE tell
	 * the results apart; both results end in addsticker.
	 */
	private final int STICKER_IMAGE = 101;

	private LinearLayout imageLL;

	/**
	 * Folder that saveImage writes into; if it does not exist at save time, no target file is
	 * built and the save reports failure.
	 */
	private File mGalleryFolder;
	private String appName;
	private ImageLoader imageLoader;

	ImageView filterButton, img_save, img_back, rotateButton, brightnessButton,
			contrastButton, compareButton, saturationButton,
			sharpnessButton, rotateRightButton, rotateLeftButton,
			rotateFullButton, effectButton, rotate180Button, frameButton, cameraButton, bokehButton,stickerButton;
	/**
	 * Display size in pixels, passed as the decode bounds for the camera photo.
	 */
	int screenHeight, screenWidth;
	LinearLayout brightnessLayout, contrastLayout, sharpnessLayout,
			saturationLayout, effectLayout, rotateLayout, filterBrightLayout;
	SeekBar brightnessSeekBar, contrastSeekBar, sharpnessSeekBar,
			saturationSeekBar, filterBrightSeekBar;


	 HorizontalListView effectListView;
	/**
	 * Static so other screens can reach the camera target file; it has a fixed name in the app's
	 * external files directory, or in internal storage when external storage is not mounted.
	 */
	public static File mFileTemp;
	private Typeface robotoRegular = null;
	private DisplayMetrics displayMetrics;


	/**
	 * Static hand-off to the crop screen, set just before Image_crop is started.
	 */
	public static Bitmap photoToCrop;
	/**
	 * The first container-fitted image, which mainImage shows while compare is held; currentBitmap
	 * is the working image that rotations replace and every slider recomputes from.
	 */
	private Bitmap originalBitmap;
	private Bitmap currentBitmap;
	/**
	 * sourceBitmap holds the incoming cropped photo until it is scaled; effectBitmap is the last
	 * overlay decoded from the effect assets and keeps that value when a later decode fails.
	 */
	private Bitmap sourceBitmap,effectBitmap;
	String[] effectFiles, effectPaths;
	FlowerCrownAdapter effectAdapter;
	DisplayImageOptions noScaleOptions;
	DisplayImageOptions exactOptions;
	/**
	 * One entry per file in the effect asset folder; list positions index this directly.
	 */
	ArrayList<Solid_FrameCrown> effectItems = new ArrayList<Solid_FrameCrown>();

	public static ArrayList<GPUImageFilter> imagefilterlistArrayList;
	String savedImagePath;
	Uri fileUri;
	boolean imageSaved = false;
	/**
	 * effectVisible and rotateVisible start true, so the first tap on their buttons shows the
	 * panel and each tap flips them.
	 */
	boolean effectVisible = true, panelReady = true, rotateVisible = true;
	/**
	 * One selection marker per filter thumbnail, in thumbnail order, so index i marks thumbnail i.
	 */
	private List<ImageView> selectList = new ArrayList<ImageView>();
	/**
	 * Thumbnail drawables, which must stay parallel to filterString and to the order of filters in
	 * initData, because one tapped index is used for all three.
	 */
	private int[] images = new int[]{R.drawable.filter_normal,
			R.drawable.filter_in1977,
			R.drawable.filter_amaro,
			R.drawable.filter_brannan,
			R.drawable.filter_early_bird,
			R.drawable.filter_hefe,
			R.drawable.filter_hudson,
			R.drawable.filter_inkwell,
			R.drawable.filter_lomofi,
			R.drawable.filter_lord_kelvin,
			R.drawable.filter_nashville,
			R.drawable.filter_rise,
			R.drawable.filter_sierra,
			R.drawable.filter_sutro,
			R.drawable.filter_toaster,
			R.drawable.filter_valencia,
			R.drawable.filter_walden,
			R.drawable.filter_xproii};
	private int[] filterString = new int[]{R.string.text_filter_normal,
			R.string.text_filter_in1977,
			R.string.text_filter_amaro,
			R.string.text_filter_brannan,
			R.string.text_filter_early_bird,
			R.string.text_filter_hefe,
			R.string.text_filter_hudson,
			R.string.text_filter_inkwell,
			R.string.text_filter_lomofi,
			R.string.text_filter_lord_kelvin,
			R.string.text_filter_nashville,
			R.string.text_filter_rise,
			R.string.text_filter_sierra,
			R.string.text_filter_sutro,
			R.string.text_filter_toaster,
			R.string.text_filter_valencia,
			R.string.text_filter_walden,
			R.string.text_filter_xproii};
	/**
	 * Ordered filter types filled by initData; ImageItemClick reads it by thumbnail position.
	 */
	private GPUImageFilterTools.FilterList filters = new GPUImageFilterTools.FilterList();
	/**
	 * editingView shows the filtered and adjusted image, and mainImage shows the untouched fitted
	 * image only while compare is pressed.
	 */
	GPUImageView editingView;
	ImageView mainImage;

	/**
	 * Scales to fit inside width by height while keeping the aspect ratio. Example: a 4000x3000
	 * bitmap into 1080x1920 takes the landscape branch, 3000*1080/4000 = 810 fits, so the result
	 * is 1080x810. Integer division truncates, and passing the bitmap's own size returns a
	 * same-size scaled copy.
	 */
	public static Bitmap bitmapResize(Bitmap bitmap, int width, int height) {
		int bmpWidth = bitmap.getWidth();
		int bmpHeight = bitmap.getHeight();
		if (bmpWidth >= bmpHeight) {
			int scaledHeight = bmpHeight * width / bmpWidth;
			// The fitted height overflows the box, so the width shrinks in the same proportion and
			// the given height is kept.
			if (scaledHeight > height) {
				width = width * height / scaledHeight;
			} else {
				height = scaledHeight;
			}
		} else {
			int scaledWidth = bmpWidth * height / bmpHeight;
			if (scaledWidth > width) {
				height = height * width / scaledWidth;
			} else {
				width = scaledWidth;
			}
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_image);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// loadAds reads these preferences, so they must be opened before the online check below.
		preferences = getApplicationContext()
				.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		editor = preferences.edit();

		// When offline, the ad areas are collapsed and loadAds never runs, so adsLoaded stays
		// false and saving skips every ad branch.
		if (isOnline()) {

			loadAds();
		} else {
			adaptiveContainer = findViewById(R.id.adaptiveMain);
			adSpaceText = findViewById(R.id.adSpace);
			adSpaceText.setVisibility(View.GONE);
			adaptiveContainer.setVisibility(View.GONE);
		}

		appName = getResources().getString(R.string.app_name);
		FOLDER_NAME = appName;
		mGalleryFolder = new File(String
				.valueOf(getExternalFilesDir("/."
						+ getResources().getString(R.string.app_name))));

		// initData must run before any thumbnail can be tapped, because ImageItemClick indexes the
		// list it fills.
		initData();
		sharpnessLayout = findViewById(R.id.sharp_lay);
		contrastLayout = findViewById(R.id.const_lay);
		brightnessLayout = findViewById(R.id.bright_lay);
		filterBrightLayout = findViewById(R.id.filter_bright);
		saturationLayout = findViewById(R.id.saturat_lay);
		effectLayout = findViewById(R.id.effect_lay);
		rotateLayout = findViewById(R.id.lay3);

		brightnessSeekBar = findViewById(R.id.seekbarbright);
		// Arrow keys move each slider by one step, the same unit the progress mappings below use.
		brightnessSeekBar.setKeyProgressIncrement(1);

		filterBrightSeekBar = findViewById(R.id.seekbarbright_filter);
		filterBrightSeekBar.setKeyProgressIncrement(1);

		contrastSeekBar = findViewById(R.id.seekbarconst);
		contrastSeekBar.setKeyProgressIncrement(1);

		saturationSeekBar = findViewById(R.id.seekbarsaturat);
		saturationSeekBar.setKeyProgressIncrement(1);

		sharpnessSeekBar = findViewById(R.id.seekbarSharpness);
		sharpnessSeekBar.setKeyProgressIncrement(1);

		rotateButton = findViewById(R.id.rotate);
		effectButton = findViewById(R.id.effect);
		saturationButton = findViewById(R.id.saturat);
		brightnessButton = findViewById(R.id.bright);
		sharpnessButton = findViewById(R.id.sharp);
		contrastButton = findViewById(R.id.contrast);

		rotateRightButton = findViewById(R.id.right);
		rotateLeftButton = findViewById(R.id.left);
		rotateFullButton = findViewById(R.id.top);
		rotate180Button = findViewById(R.id.bottom);

		editingView = findViewById(R.id.img_editing);
		mainImage = findViewById(R.id.img_main);
		overlayImage = findViewById(R.id.img_overlay);
		compareButton = findViewById(R.id.img_compare);
		img_save = findViewById(R.id.img_save);
		img_back = findViewById(R.id.img_back);
		frameButton = findViewById(R.id.rel_sixpack);
		cameraButton = findViewById(R.id.rel_camera);
		filterButton = findViewById(R.id.rel_filter);
		bokehButton = findViewById(R.id.rel_bokeh);
		stickerButton = findViewById(R.id.rel_sticker);

		imagefilterlistArrayList = new ArrayList<GPUImageFilter>();
		firstRowLayout = findViewById(R.id.firstrow);
		effectPanel = findViewById(R.id.layout_effect);
		bokehListView = findViewById(R.id.ho_bokeh_list);

		bokehPanel=findViewById(R.id.linear_bokeh);
		frame_sticker_container = findViewById(R.id.frame_sticker_container);
		// Tracks added stickers in stacking order, which onTop and onDeleteClick update.
		mViews = new ArrayList<View>();



		imageLL = findViewById(R.id.images_layout);
		// Thumbnails are rebuilt from scratch: one inflated item per entry of images, each with
		// its own ImageItemClick carrying its index.
		imageLL.removeAllViews();
		for (int i = 0; i < images.length; i++) {
			View v = LayoutInflater.from(this).inflate(R.layout.item_image,
					null);
			RoundImageView image_iv = v.findViewById(R.id.image_iv);
			TextView image_tv = v.findViewById(R.id.image_tv);
			ImageView filter_select = v.findViewById(R.id.filter_select);
			selectList.add(filter_select);
			image_iv.setImageDrawable(getResources().getDrawable(images[i]));
			image_tv.setText(getResources().getString(filterString[i]));
			v.setOnClickListener(new ImageItemClick(i));
			imageLL.addView(v);
		}
		// Marks the first thumbnail, matching the plain filter in effect before any tap.
		selectList.get(0).setVisibility(View.VISIBLE);


		// Screen Size
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		// Camera output file, which the camera app writes through the FileProvider URI built in
		// the camera handler.
		mFileTemp = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? new File(
				String.valueOf(getExternalFilesDir("/.")), Utils.TEMP_FILE_NAME) : new File(
				getFilesDir(), Utils.TEMP_FILE_NAME);

		// The loader singleton must be configured before the effect adapter asks it to display
		// images.
		initImageLoader();
		imageLoader = ImageLoader.getInstance();

		try {
			effectFiles = this.getAssets().list("effect");
		} catch (IOException e) {

		}

		effectItems.clear();
		effectPaths = getNames("effect");
		for (String path : effectPaths) {
			effectItems
					.add(new Solid_FrameCrown("assets://" + path, true));
		}
		File effectFile = new File(getFilesDir() + "effect");
		if (!effectFile.exists()) {
			effectFile.mkdirs();
		}

		effectListView = findViewById(R.id.HorizontalListView1);
		effectAdapter = new FlowerCrownAdapter(this);
		effectListView.setAdapter(effectAdapter);
		effectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {

				// The first list position clears the overlay instead of showing its own asset.
				if (position == 0) {
					overlayImage.setImageBitmap(null);

				} else {

					Solid_FrameCrown item = effectItems.get(position);

					String framename = new File(item.FramePath).getName();


					try {

						// A decode failure is swallowed; effectBitmap then keeps its previous
						// value, and that overlay is shown again.
						effectBitmap = Edit_image.this.getBitmapFromAsset("effect", framename);
					} catch (Exception e) {

					}


					overlayImage.setImageBitmap(effectBitmap);

				}
			}
		});

		// bokeh fills bokehBitmaps and sets the adapter before this listener can read the list by
		// position.
		bokeh();
		bokehListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 clears the overlay whatever bitmap the adapter shows there.
				if (position == 0) {
					overlayImage.setImageBitmap(null);

				} else {
					// Positions index bokehBitmaps directly because the adapter was built from
					// that same list.
					overlayImage.setImageBitmap(bokehBitmaps.get(position));
					// ImageView.setAlpha(int) takes 0 to 255, so 70 draws the bokeh at about 27
					// percent opacity.
					overlayImage.setAlpha(70);

				}
			}
		});
		// A modal dialog that cannot be cancelled; only the delayed runnable below dismisses it.
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("Loading...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
		loadingDialog.show();


		// Source image for editing
		sourceBitmap = Utils.croppedPhoto;

		final Handler handler = new Handler();
		// Runs 2000 ms after onCreate so the container has a measured size for
		// bitmapResizeToContainer. The loading dialog stays up and cannot be dismissed until this
		// finishes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				handler.removeCallbacks(this);
				// The fitted bitmap becomes both the working and the original image, so compare
				// starts identical to the editing view.
				Bitmap bit = bitmapResizeToContainer();
				currentBitmap = bit;
				originalBitmap = bit;

				// The container, GPU view and plain image all take the bitmap's exact size, so
				// stickers and overlays share the image's coordinates, and getFrameBitmap later
				// returns a snapshot the same size as the filtered bitmap it is laid over.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(bit.getWidth(), bit.getHeight());
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				frame_sticker_container.setLayoutParams(params);

				editingView.setLayoutParams(new FrameLayout.LayoutParams(bit.getWidth(), bit.getHeight()));
				mainImage.setLayoutParams(new FrameLayout.LayoutParams(bit.getWidth(), bit.getHeight()));

				editingView.setImage(bit);
				mainImage.setImageBitmap(bit);
				loadingDialog.dismiss();


			}
		}, 2000);



		// ****************Image Compare*************/

		compareButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {

				// Pressing hides the edited view and overlay and shows the untouched image, and
				// releasing restores them; returning true keeps the gesture so ACTION_UP is
				// delivered here.
				switch (event.getAction()) {

					case MotionEvent.ACTION_DOWN: {

						editingView.setVisibility(View.GONE);
						overlayImage.setVisibility(View.GONE);
						mainImage.setVisibility(View.VISIBLE);
						break;
					}
					case MotionEvent.ACTION_UP: {
						mainImage.setVisibility(View.GONE);
						editingView.setVisibility(View.VISIBLE);
						overlayImage.setVisibility(View.VISIBLE);

						break;
					}

				}

				return true;
			}

		});

		// *****************Deselect Sticker*******************//

		frame_sticker_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on empty container space deselects the active sticker and closes the bokeh
				// panel; clearing both flags means the next filter or bokeh tap opens its panel
				// rather than closing it.
				if(currentSticker!=null) currentSticker.setInEdit(false);
				bokehPanel.setVisibility(View.GONE);
				bokehPanelOpen = false;
				effectPanelOpen = false;
			}
		});

		// *****************Frame Selection*******************//
		frameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Same picker as the sticker button; FRAME_IMAGE only tags the result.
				Intent intent = new Intent(getApplicationContext(), frame_list.class);
				startActivityForResult(intent, FRAME_IMAGE);
				bokehPanel.setVisibility(View.GONE);
				bokehPanelOpen = false;
				effectPanel.setVisibility(View.GONE);
				filterBrightLayout.setVisibility(View.GONE);
				effectPanelOpen = false;
			}
		});


		// *****************Camera option added here with Crop*******************//

		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// The full-size photo is written to mFileTemp through a content URI, and the
				// authority must match the provider declared as the package name plus ".provider".
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri photoUri = FileProvider.getUriForFile(Edit_image.this, getPackageName() + ".provider", mFileTemp);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, PICK_CAMERA);
				bokehPanel.setVisibility(View.GONE);
				bokehPanelOpen = false;
				effectPanel.setVisibility(View.GONE);
				effectPanelOpen = false;
			}
		});

		// *****************Bokeh library Open here*******************//

		bokehButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Animation anim = AnimationUtils.loadAnimation(Edit_image.this, R.anim.right);
				bokehPanel.startAnimation(anim);

				// The toggle is driven by bokehPanelOpen; opening hides every other panel and
				// clears effectPanelOpen so that the filter button reopens correctly later.
				if (bokehPanelOpen) {
					bokehPanel.setVisibility(View.GONE);
					bokehPanelOpen = false;
				} else {

					bokehPanel.setVisibility(View.VISIBLE);
					bokehPanelOpen = true;
					brightnessLayout.setVisibility(View.INVISIBLE);
					contrastLayout.setVisibility(View.INVISIBLE);
					sharpnessLayout.setVisibility(View.INVISIBLE);
					saturationLayout.setVisibility(View.INVISIBLE);
					effectLayout.setVisibility(View.INVISIBLE);
					rotateLayout.setVisibility(View.INVISIBLE);
					effectPanel.setVisibility(View.INVISIBLE);
					filterBrightLayout.setVisibility(View.INVISIBLE);
					effectPanelOpen = false;
				}
			}
		});



		// *****************Sticker Selection*******************//

		stickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(), frame_list.class);
				startActivityForResult(intent, STICKER_IMAGE);
				bokehPanel.setVisibility(View.GONE);
				bokehPanelOpen = false;
				effectPanel.setVisibility(View.GONE);
				filterBrightLayout.setVisibility(View.GONE);
				effectPanelOpen = false;

			}
		});
		// *****************Image Saving Here*******************//
		img_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An interstitial is shown only when the device is online, ads were set up, the
				// interstitial flag is "0", Utils.isThird is set and an ad has loaded; every other
				// combination deselects the sticker and saves at once.
				if (isOnline()) {
					if (adsLoaded) {
						if (interstitialAdConfig[1].equals("0")) {
							// isThird is cleared before showing, so later saves go straight to
							// saving until it is set again; in this class only the adTimer's
							// onFinish sets it.
							if (Utils.isThird) {
								Utils.isThird = false;
								if (interstitialAd != null) {
									// Saving is deferred to onAdDismissedFullScreenContent, which
									// also runs when the ad fails to show, so nothing is written here.
									interstitialAd.show(Edit_image.this);
								} else {
									// Deselecting first keeps the sticker's edit handles out of
									// the container snapshot that saveImage takes.
									if(currentSticker!=null) currentSticker.setInEdit(false);

									if (saveImage()) {
										Toast.makeText(getApplicationContext(), "Image Saved in " + appName, Toast.LENGTH_SHORT).show();
										Intent intent = new Intent(Edit_image.this, Image_Display.class);
										// Image_Display receives the path of the file just
										// written.
										intent.putExtra("image_path", savedImagePath + "");
										startActivity(intent);
									} else {
										Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
									}

								}
							} else {

								if(currentSticker!=null) currentSticker.setInEdit(false);

								if (saveImage()) {
									Toast.makeText(getApplicationContext(), "Image Saved in " + appName, Toast.LENGTH_SHORT).show();
									Intent intent = new Intent(Edit_image.this, Image_Display.class);
									intent.putExtra("image_path", savedImagePath + "");
									startActivity(intent);
								} else {
									Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
								}

							}
						} else {

							if(currentSticker!=null) currentSticker.setInEdit(false);

							if (saveImage()) {
								Toast.makeText(getApplicationContext(), "Image Saved in " + appName, Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(Edit_image.this, Image_Display.class);
								intent.putExtra("image_path", savedImagePath + "");
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						if(currentSticker!=null) currentSticker.setInEdit(false);

						if (saveImage()) {
							Toast.makeText(getApplicationContext(), "Image Saved in " + appName, Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(Edit_image.this, Image_Display.class);
							intent.putExtra("image_path", savedImagePath + "");
							startActivity(intent);
						} else {
							Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
						}

					}
				} else {
					if(currentSticker!=null) currentSticker.setInEdit(false);

					if (saveImage()) {
						Toast.makeText(getApplicationContext(), "Image Saved in " + appName, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(Edit_image.this, Image_Display.class);
						intent.putExtra("image_path", savedImagePath + "");
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
					}

				}
			}
		});

		// *****************Back Selection Here*******************//

		img_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Uses the same route as the system back key.
				onBackPressed();
			}
		});

		filterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the filter strip and its brightness slider together, hiding the other
				// panels with INVISIBLE so the layout keeps their space.
				Animation anim = AnimationUtils.loadAnimation(Edit_image.this, R.anim.right);
				effectPanel.startAnimation(anim);
				filterBrightLayout.startAnimation(anim);

				brightnessLayout.setVisibility(View.INVISIBLE);
				contrastLayout.setVisibility(View.INVISIBLE);
				sharpnessLayout.setVisibility(View.INVISIBLE);
				saturationLayout.setVisibility(View.INVISIBLE);
				effectLayout.setVisibility(View.INVISIBLE);
				rotateLayout.setVisibility(View.INVISIBLE);
				bokehPanel.setVisibility(View.INVISIBLE);
				if (effectPanelOpen) {
					effectPanel.setVisibility(View.GONE);
					filterBrightLayout.setVisibility(View.GONE);
					effectPanelOpen = false;
				} else {
					effectPanel.setVisibility(View.VISIBLE);
					filterBrightLayout.setVisibility(View.VISIBLE);
					effectPanelOpen = true;
					bokehPanel.setVisibility(View.GONE);
					bokehPanelOpen = false;
				}

			}
		});

		

		// *****************Image Rotate Here*******************//
		rotateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Other panels are hidden without changing their own toggles, and only
				// rotateVisible decides whether this tap shows or hides the rotate row.
				Animation anim = AnimationUtils.loadAnimation(Edit_image.this, R.anim.right);
				rotateLayout.startAnimation(anim);
				brightnessLayout.setVisibility(View.INVISIBLE);
				contrastLayout.setVisibility(View.INVISIBLE);
				sharpnessLayout.setVisibility(View.INVISIBLE);
				saturationLayout.setVisibility(View.INVISIBLE);
				effectLayout.setVisibility(View.INVISIBLE);

				bokehPanel.setVisibility(View.INVISIBLE);

				effectPanel.setVisibility(View.INVISIBLE);
				filterBrightLayout.setVisibility(View.INVISIBLE);
				if (rotateVisible) {
					rotateLayout.setVisibility(View.VISIBLE);
				} else {
					rotateLayout.setVisibility(View.INVISIBLE);
				}
				rotateVisible = !rotateVisible;
			}

		});

		// *****************Image Brightness Here*******************//
		brightnessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The brightness, contrast, sharpness and saturation buttons only show their own
				// panel and never toggle it off.
				Animation anim = AnimationUtils.loadAnimation(Edit_image.this, R.anim.right);
				brightnessLayout.startAnimation(anim);
				brightnessLayout.setVisibility(View.VISIBLE);
				contrastLayout.setVisibility(View.INVISIBLE);
				sharpnessLayout.setVisibility(View.INVISIBLE);
				saturationLayout.setVisibility(View.INVISIBLE);
				effectLayout.setVisibility(View.INVISIBLE);
				bokehPanel.setVisibility(View.INVISIBLE);

				rotateLayout.setVisibility(View.INVISIBLE);
				effectPanel.setVisibility(View.INVISIBLE);
				filterBrightLayout.setVisibility(View.INVISIBLE);

			}
		});

		// *****************Image Contrast Here*******************//
		contrastButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(Edit_image.this, R.anim.right);
				contrastLayout.startAnimation(anim);
				brightnessLayout.setVisibility(View.INVISIBLE);
				contrastLayout.setVisibility(View.VISIBLE);
				sharpnessLayout.setVisibility(View.INVISIBLE);
				saturationLayout.setVisibility(View.INVISIBLE);
				effectLayout.setVisibility(View.INVISIBLE);
				rotateLayout.setVisibility(View.INVISIBLE);
				bokehPanel.setVisibility(View.INVISIBLE);

				effectPanel.setVisibility(View.INVISIBLE);
				filterBrightLayout.setVisibility(View.INVISIBLE);

			}
		});

		// *****************Image Sharpness Here*******************//
		sharpnessButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Animation anim = AnimationUtils.loadAnimation(Edit_image.this, R.anim.right);
				sharpnessLayout.startAnimation(anim);
				brightnessLayout.setVisibility(View.INVISIBLE);
				contrastLayout.setVisibility(View.INVISIBLE);
				sharpnessLayout.setVisibility(View.VISIBLE);
				saturationLayout.setVisibility(View.INVISIBLE);
				effectLayout.setVisibility(View.INVISIBLE);
				rotateLayout.setVisibility(View.INVISIBLE);
				bokehPanel.setVisibility(View.INVISIBLE);
				effectPanel.setVisibility(View.INVISIBLE);
				filterBrightLayout.setVisibility(View.INVISIBLE);

			}
		});

		// *****************Image Saturation Here*******************//
		saturationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Animation anim = AnimationUtils.loadAnimation(Edit_image.this, R.anim.right);
				saturationLayout.startAnimation(anim);
				brightnessLayout.setVisibility(View.INVISIBLE);
				contrastLayout.setVisibility(View.INVISIBLE);
				sharpnessLayout.setVisibility(View.INVISIBLE);
				saturationLayout.setVisibility(View.VISIBLE);
				effectLayout.setVisibility(View.INVISIBLE);
				rotateLayout.setVisibility(View.INVISIBLE);
				bokehPanel.setVisibility(View.INVISIBLE);
				effectPanel.setVisibility(View.INVISIBLE);
				filterBrightLayout.setVisibility(View.INVISIBLE);

			}
		});

		// *****************Image Effects Here*******************//
		effectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Animation anim = AnimationUtils.loadAnimation(Edit_image.this, R.anim.right);
				// Like rotate, this panel is toggled by its own flag, while all other panels are
				// simply hidden.
				effectLayout.startAnimation(anim);
				brightnessLayout.setVisibility(View.INVISIBLE);
				contrastLayout.setVisibility(View.INVISIBLE);
				sharpnessLayout.setVisibility(View.INVISIBLE);
				saturationLayout.setVisibility(View.INVISIBLE);
				rotateLayout.setVisibility(View.INVISIBLE);
				bokehPanel.setVisibility(View.INVISIBLE);
				effectPanel.setVisibility(View.INVISIBLE);
				filterBrightLayout.setVisibility(View.INVISIBLE);
				if (effectVisible) {
					effectLayout.setVisibility(View.VISIBLE);
				} else {
					effectLayout.setVisibility(View.INVISIBLE);
				}
				effectVisible = !effectVisible;
			}
		});

		// *****************Different-2 Rotation Here*******************//
		rotateRightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies currentBitmap and rotates the copy with a matrix; 90 degrees swaps width
				// and height. The result replaces currentBitmap, so rotations accumulate and later
				// slider moves start from the rotated image, while slider output shown before is
				// replaced by the plain rotated bitmap.
				Bitmap source = Bitmap.createBitmap(currentBitmap);
				Matrix m = new Matrix();
				m.postRotate(90);
				currentBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
				editingView.setImage(currentBitmap);

			}

		});
		rotateLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Bitmap source = Bitmap.createBitmap(currentBitmap);
				Matrix m = new Matrix();
				// 270 degrees is a quarter turn the other way.
				m.postRotate(270);
				currentBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
				editingView.setImage(currentBitmap);
			}
		});
		rotateFullButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap source = Bitmap.createBitmap(currentBitmap);
				Matrix m = new Matrix();
				// 360 degrees leaves the orientation as it is; the view gets a new bitmap with the
				// same content, which also replaces any slider output on screen.
				m.postRotate(360);
				currentBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
				editingView.setImage(currentBitmap);
			}
		});
		rotate180Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap source = Bitmap.createBitmap(currentBitmap);
				Matrix m = new Matrix();
				m.postRotate(180);
				currentBitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
				editingView.setImage(currentBitmap);
			}
		});

		filterBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each slider rebuilds from currentBitmap using all four values, its own progress
				// and the other bars' progress, so changes never stack on earlier slider output.
				// Mappings: brightness is progress - 255 (255 gives 0), contrast progress/100 (100
				// gives 1.0), saturation progress/256 (256 gives 1.0), sharpness (progress -
				// 255)/220 (255 gives 0).
				float fSharpness = (sharpnessSeekBar.getProgress() - 255) / 220f;
				float fContrast = contrastSeekBar.getProgress() / 100.0f;
				float fSaturation = saturationSeekBar.getProgress() / 256.0f;
				// Brightness comes from this bar's own progress; brightnessSeekBar's value is not
				// used here.
				editingView.setImage(changeBitmapContrastBrightness(currentBitmap, fContrast, progress - 255, fSaturation, fSharpness));

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

		brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float fSharpness = (sharpnessSeekBar.getProgress() - 255) / 220f;
				float fContrast = contrastSeekBar.getProgress() / 100.0f;
				float fSaturation = saturationSeekBar.getProgress() / 256.0f;
				// Same mapping as the filter-strip bar, with brightness taken from this bar.
				editingView.setImage(changeBitmapContrastBrightness(currentBitmap, fContrast, progress - 255, fSaturation, fSharpness));

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		contrastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float fContrast = progress / 100.0f;
				float fSharpness = (sharpnessSeekBar.getProgress() - 255) / 220f;
				float fSaturation = saturationSeekBar.getProgress() / 256.0f;
				// Brightness here always comes from brightnessSeekBar, not from the filter-strip
				// bar.
				editingView.setImage(changeBitmapContrastBrightness(currentBitmap, fContrast, brightnessSeekBar.getProgress() - 255, fSaturation, fSharpness));

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		saturationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float fContrast = contrastSeekBar.getProgress() / 100.0f;
				float fSharpness = (sharpnessSeekBar.getProgress() - 255) / 220f;
				float fSaturation = progress / 256.0f;
				editingView.setImage(changeBitmapContrastBrightness(currentBitmap, fContrast, brightnessSeekBar.getProgress() - 255, fSaturation, fSharpness));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		sharpnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				float fContrast = contrastSeekBar.getProgress() / 100.0f;
				float fSharpness = (progress - 255) / 220f;
				float fSaturation = saturationSeekBar.getProgress() / 256.0f;
				editingView.setImage(changeBitmapContrastBrightness(currentBitmap, fContrast, brightnessSeekBar.getProgress() - 255, fSaturation, fSharpness));
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

	}

	/**
	 * Replaces the GPU filter only when none is set yet or the new one has a different class; once
	 * a filter is set, a null argument changes nothing, and a filter of the same class as the
	 * current one keeps the current instance.
	 */
	private void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null
				|| (filter != null && !mFilter.getClass().equals(
				 filter.getClass()))) {
			mFilter = filter;
			editingView.setFilter(mFilter);
		}
	}

	private LinearLayout firstRowLayout;
	private FrameLayout frame_sticker_container;
	ProgressDialog loadingDialog;
	private GPUImageFilter mFilter;
	private ArrayList<View> mViews;
	LinearLayout effectPanel;

	/**
	 * bokehNames lists the asset names, while bokehBitmaps holds only the files that decoded, so
	 * the two lists can differ in length.
	 */
	List<String> bokehNames = new ArrayList<String>();
	HorizontalListView bokehListView;
	List<Bitmap> bokehBitmaps = new ArrayList<Bitmap>();

	RelativeLayout bokehPanel;
	ImageView overlayImage;
	/**
	 * Panel toggle flags; all start false, so the first tap on the filter or bokeh button opens
	 * its panel.
	 */
	boolean bokehPanelOpen,effectPanelOpen,frameListOpen =false;


	/**
	 * Decodes every file in the bokeh asset folder into memory up front and binds them to the
	 * horizontal list. A file that fails to open is logged and skipped, so list positions follow
	 * bokehBitmaps rather than bokehNames; a failure listing the folder leaves the list without an
	 * adapter.
	 */
	public void bokeh() {

		try {
			bokehNames = Arrays.asList(getAssets().list("bokeh"));
			bokehBitmaps.clear();
			for (int i=0;i<bokehNames.size();i++) {
				InputStream is = null;
				try {
					is = getAssets().open("bokeh/" + bokehNames.get(i));
					Bitmap b = BitmapFactory.decodeStream(is);
					is.close();
					bokehBitmaps.add(b);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			ImageAdapter_fast adapter = new ImageAdapter_fast(Edit_image.this, bokehBitmaps);
			bokehListView.setAdapter(adapter);


		} catch (Exception ex) {
		}
	}

	/**
	 * newSticker is the last sticker added; currentSticker is the one in edit mode, which save,
	 * deselect and delete all act on.
	 */
	Sticker_View newSticker;
	Sticker_View currentSticker;

	/**
	 * Starts the main screen with CLEAR_TOP and NEW_TASK instead of calling super, so the default
	 * finish of this activity does not run here.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), FuunyMainActivity.class);

		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	/**
	 * Returns true when an active network exists and is connected or connecting; it checks that a
	 * network is present, not that any server can be reached.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	// ******************************Get Data From Other Activity Using
	// startActivityForResult*****************************//
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes are tested with separate ifs, not else-if; the sticker and frame results
		// both add the bitmap that the picker left in Utils.sticker_bitmap.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == STICKER_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				addsticker(Utils.sticker_bitmap);
			}
		}
		if (requestCode == FRAME_IMAGE) {
			if (resultCode == Activity.RESULT_OK) {
				addsticker(Utils.sticker_bitmap);
			}
		}

		// The camera photo is decoded at roughly screen size, oriented, made mutable as ARGB_8888,
		// and passed through the static photoToCrop to the crop screen. The crop result comes back
		// through Utils.croppedPhoto.
		if (resultCode == RESULT_OK) {
			if (requestCode == PICK_CAMERA) {
				currentBitmap = BitmapCompression.decodeFile(mFileTemp, screenHeight, screenWidth);
				currentBitmap = BitmapCompression.adjustImageOrientation(mFileTemp, currentBitmap);
				currentBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
				photoToCrop = currentBitmap;
				// Resizing to the bitmap's own size yields a same-size scaled copy, so photoToCrop
				// becomes a separate bitmap from currentBitmap.
				photoToCrop = bitmapResize(photoToCrop, photoToCrop.getWidth(), photoToCrop.getHeight());
				Intent intent = new Intent(this, Image_crop.class);
				intent.putExtra("issnap", true);
				startActivityForResult(intent, PICK_CAMERA2);
			}
			if (requestCode == PICK_CAMERA2) {
				// The cropped photo replaces the working image at its own size without fitting it
				// to the container; originalBitmap and mainImage keep the earlier image, so
				// compare still shows that one.
				currentBitmap = Utils.croppedPhoto;
				editingView.setImage(Utils.croppedPhoto);
			}
		}
	}

	/**
	 * Click handler bound to one thumbnail index. Index 0 installs the plain GPUImageFilter; any
	 * other index builds the filter for the type at the same index in filters, then moves the
	 * selection marker and requests a redraw so the change shows at once.
	 */
	public class ImageItemClick implements View.OnClickListener {
		int position;

		public ImageItemClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (position == 0) {
				switchFilterTo(new GPUImageFilter());
			} else {
				GPUImageFilter f = GPUImageFilterTools.createFilterForType(Edit_image.this, filters.filters.get(position));
				switchFilterTo(f);
			}
			for (int i = 0; i < selectList.size();i++) {
				if (i == position) {
					selectList.get(i).setVisibility(View.VISIBLE);
				}else {
					selectList.get(i).setVisibility(View.INVISIBLE);
				}
			}
			editingView.requestRender();

		}

	}

	/**
	 * Adapter over effectItems for the horizontal effect list. Each cell is a square one sixth of
	 * the screen width, reused through a ViewHolder tag, and images load asynchronously through
	 * ImageLoader: unscaled for available items, scaled exactly otherwise. Example: a
	 * 1080-pixel-wide screen gives 180x180 cells.
	 */
	private class FlowerCrownAdapter extends BaseAdapter {

		private LayoutInflater inflater = null;
		public Activity activity;
		int itemWidth;
		int itemHeight;


		public FlowerCrownAdapter(Activity a) {
			this.activity = a;
			this.inflater = this.activity.getLayoutInflater();
			final DisplayMetrics metrics = this.activity.getResources()
					.getDisplayMetrics();
			this.itemWidth = metrics.widthPixels / 6;

			itemHeight = itemWidth;

		}

		public int getCount() {
			return effectItems.size();
		}

		public Object getItem(int position) {
			return effectItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			View rowView = convertView;

			// A new row is inflated and tagged with its holder only when no recycled view is
			// offered; otherwise the stored holder is reused.
			if (convertView == null) {
				holder = new ViewHolder();

				rowView = this.inflater.inflate(R.layout.solid_sub_lay,
						null);

				rowView.setLayoutParams(new ViewGroup.LayoutParams(
						itemWidth, itemHeight));


				holder.borderLayout = rowView.findViewById(R.id.ll_border);


					holder.imageView = rowView.findViewById(R.id.ivpip_tiny);
					holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);


				rowView.setTag(holder);


			} else {
				holder = (ViewHolder) convertView.getTag();
			}


				Solid_FrameCrown item = effectItems.get(position);

				if (item.IsAvailable) {
					imageLoader.displayImage(item.FramePath, holder.imageView,
							noScaleOptions);

				} else {
					imageLoader.displayImage(item.FramePath, holder.imageView,
							exactOptions);

				}

			return rowView;
		}

		public class ViewHolder {

			LinearLayout borderLayout;
			ImageView imageView;



		}
	}

	/**
	 * Decodes the full image behind the Uri through MediaStore; an IOException goes to the caller.
	 */
	public Bitmap useImage(Uri uri) throws IOException {


		return MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
	}



	/**
	 * Renders a view into a new ARGB_8888 bitmap of its current size, painting its background
	 * first, or white when it has none, and leaves the result in Utils.next_bit. The sticker is
	 * deselected first so its edit handles are not drawn; a view with zero width or height makes
	 * createBitmap throw.
	 */
	public void getBitmapFromView(View view) {

		if (currentSticker != null)
			currentSticker.setInEdit(false);

		Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(returnedBitmap);
		Drawable bgDrawable = view.getBackground();
		if (bgDrawable != null)
			bgDrawable.draw(canvas);
		else
			canvas.drawColor(Color.WHITE);
		view.draw(canvas);

		Utils.next_bit = returnedBitmap;
	}


	/**
	 * Returns a new bitmap with bmp1's size and config, with bmp1 drawn first and bmp2 on top from
	 * the top-left corner; any part of bmp2 beyond bmp1's bounds is cut off.
	 */
	public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {

		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		canvas.drawBitmap(bmp2, 0, 0, null);
		return bmOverlay;

	}

	/**
	 * Builds one ColorMatrix and draws bmp through it into a new bitmap of the same size and
	 * config. postConcat applies its argument after the current matrix, so the order is contrast
	 * and brightness, then saturation, then the sharpness matrix. Contrast scales each RGB channel
	 * and brightness is added in 0 to 255 units; the sharpness column multiplies alpha, so for an
	 * opaque pixel a sharpness of 1 adds 255 to red, 127.5 to green and 63.75 to blue before
	 * clamping.
	 */
	public static Bitmap changeBitmapContrastBrightness(Bitmap bmp, float contrast, float brightness, float saturation, float sharpness) {
		ColorMatrix cm = new ColorMatrix(new float[]
				{
						contrast, 0, 0, 0, brightness,
						0, contrast, 0, 0, brightness,
						0, 0, contrast, 0, brightness,
						0, 0, 0, 1, 0
				});

		ColorMatrix saturationMatrix = new ColorMatrix();
		// setSaturation(1) is the identity and 0 gives greyscale.
		saturationMatrix.setSaturation(saturation);

		ColorMatrix sharpnessMatrix = new ColorMatrix(new float[]
				{
						1, 0, 0, sharpness, 0,
						0, 1, 0, sharpness / 2, 0,
						0, 0, 1, sharpness / 4, 0,
						0, 0, 0, 1, 0
				});

		cm.postConcat(saturationMatrix);
		cm.postConcat(sharpnessMatrix);

		Bitmap newBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
		Canvas canvas = new Canvas(newBitmap);

		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(cm));
		canvas.drawBitmap(bmp, 0, 0, paint);

		return newBitmap;
	}



	/**
	 * Writes the final picture as a JPEG at quality 70 to a time-stamped cameff_ file in
	 * mGalleryFolder and asks the media scanner to index it. The picture is the GPU view's bitmap
	 * with its filter applied, overlaid with the container snapshot holding stickers and frames.
	 * Any exception, including a missing folder, is caught and logged, and the method returns
	 * false; savedImagePath is what callers pass to Image_Display.
	 */
	private boolean saveImage() {
		File saveFile = null;
		if (mGalleryFolder != null && mGalleryFolder.exists()) {
			saveFile = new File(mGalleryFolder, "cameff_"
					+ System.currentTimeMillis() + ".jpg");
		}
		boolean success = false;

		try {
			Bitmap newBitmap = editingView.getGPUImage().getBitmapWithFilterApplied();
			newBitmap = overlay(newBitmap, getFrameBitmap());
			fileUri = Uri.parse("file://"+saveFile.getPath());
			savedImagePath = saveFile.getPath();
			imageSaved = false;
			// try-with-resources closes the stream even when compress or flush throws.
			try (FileOutputStream out = new FileOutputStream(saveFile)) {
				newBitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
			}
			MediaScannerConnection.scanFile(this,
					new String[]{saveFile.getAbsolutePath()},
					new String[]{"image/jpeg"}, null);
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	@Override
	protected void onDestroy() {
		// The banner is destroyed and its references are dropped so the view and its container are
		// not held after the activity ends.
		if (bannerAdView != null) {
			bannerAdView.destroy();
			bannerAdView = null;
			adViewContainer = null;
		}

		if (interstitialAd != null) {

			interstitialAd = null;

		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// Banner refresh is paused while the screen is not in front and resumed in onResume.
		if (bannerAdView != null) {
			bannerAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAdView != null) {
			bannerAdView.resume();
		}
	}

	/**
	 * Snapshots frame_sticker_container through its drawing cache. The cache bitmap is copied with
	 * Bitmap.createBitmap before destroyDrawingCache, because the cache is released afterwards and
	 * the returned bitmap must outlive it.
	 */
	public Bitmap getFrameBitmap() {
		frame_sticker_container.postInvalidate();
		frame_sticker_container.setDrawingCacheEnabled(true);
		frame_sticker_container.buildDrawingCache();
		Bitmap drawingCache = frame_sticker_container.getDrawingCache();
		drawingCache = Bitmap.createBitmap(drawingCache);
		frame_sticker_container.destroyDrawingCache();
		return drawingCache;
	}

	/**
	 * Fits sourceBitmap inside the container's measured size, keeping the aspect ratio. Example: a
	 * 1080x1500 container and a 3000x4000 photo take the portrait branch, giving width
	 * 3000*1500/4000 = 1125, which is too wide, so height becomes 1500*1080/1125 = 1440 and width
	 * becomes 1080. The container must be laid out first, because a zero size gives a zero
	 * dimension and createScaledBitmap throws.
	 */
	public Bitmap bitmapResizeToContainer() {
		int canvasWidth = frame_sticker_container.getWidth();
		int canvasHeight = frame_sticker_container.getHeight();

		int bmpWidth = sourceBitmap.getWidth();
		int bmpHeight = sourceBitmap.getHeight();

		int resizeWidth = 0;
		int resizeHeight = 0;

		if (bmpWidth >= bmpHeight) {
			resizeWidth = canvasWidth;
			resizeHeight = (bmpHeight * resizeWidth) / bmpWidth;
			if (resizeHeight > canvasHeight) {
				resizeWidth = (canvasWidth * canvasHeight) / resizeHeight;
				resizeHeight = canvasHeight;
			}
		} else {
			resizeHeight = canvasHeight;
			resizeWidth = (bmpWidth * resizeHeight) / bmpHeight;
			if (resizeWidth > canvasWidth) {
				resizeHeight = (canvasHeight * canvasWidth) / resizeWidth;
				resizeWidth = canvasWidth;
			}
		}

		return Bitmap.createScaledBitmap(sourceBitmap, resizeWidth, resizeHeight, true);
	}

	/**
	 * Returns a folder named after the app at the external storage root, creating it when needed;
	 * if creation fails or the version check fails, it returns the storage root itself.
	 */
	private File createFolders() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			if (Environment.getExternalStorageDirectory() != null) {
				File folder = new File(
						Environment.getExternalStorageDirectory(), appName);
				if (folder.exists()) {
					return folder;
				} else {
					if (folder.mkdirs()) {
						return folder;
					}
				}

			}
		return Environment.getExternalStorageDirectory();
	}

	/**
	 * Lists an asset folder and prefixes each entry with the folder, because AssetManager.list
	 * returns bare names; for "effect" each entry becomes "effect/<name>".
	 */
	private String[] getNames(String path) {
		String[] assets = null;
		try {
			assets = this.getAssets().list(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < assets.length; i++) {
			assets[i] = path + "/" + assets[i];
		}
		return assets;
	}

	/**
	 * Opens path/name from assets and decodes it; decodeStream returns null for data it cannot
	 * decode, while a failure to open throws IOException.
	 */
	private Bitmap getBitmapFromAsset(String path, String name)
			throws IOException {
		InputStream istr = this.getAssets().open(path + "/" + name);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();

		return bitmap;
	}

	/**
	 * Order matters: entry i must be the filter for thumbnail i in images, because ImageItemClick
	 * uses one index for both.
	 */
	private void initData() {
		filters.addFilter("default", GPUImageFilterTools.FilterType.I_1977);
		filters.addFilter("1977", GPUImageFilterTools.FilterType.I_1977);
		filters.addFilter("Amaro", GPUImageFilterTools.FilterType.I_AMARO);
		filters.addFilter("Brannan", GPUImageFilterTools.FilterType.I_BRANNAN);
		filters.addFilter("Earlybird",
				GPUImageFilterTools.FilterType.I_EARLYBIRD);
		filters.addFilter("Hefe", GPUImageFilterTools.FilterType.I_HEFE);
		filters.addFilter("Hudson", GPUImageFilterTools.FilterType.I_HUDSON);
		filters.addFilter("Inkwell", GPUImageFilterTools.FilterType.I_INKWELL);
		filters.addFilter("Lomo", GPUImageFilterTools.FilterType.I_LOMO);
		filters.addFilter("LordKelvin",
				GPUImageFilterTools.FilterType.I_LORDKELVIN);
		filters.addFilter("Nashville",
				GPUImageFilterTools.FilterType.I_NASHVILLE);
		filters.addFilter("Rise", GPUImageFilterTools.FilterType.I_RISE);
		filters.addFilter("Sierra", GPUImageFilterTools.FilterType.I_SIERRA);
		filters.addFilter("sutro", GPUImageFilterTools.FilterType.I_SUTRO);
		filters.addFilter("Toaster", GPUImageFilterTools.FilterType.I_TOASTER);
		filters.addFilter("Valencia", GPUImageFilterTools.FilterType.I_VALENCIA);
		filters.addFilter("Walden", GPUImageFilterTools.FilterType.I_WALDEN);
		filters.addFilter("Xproll", GPUImageFilterTools.FilterType.I_XPROII);
		filters.addFilter("Contrast", GPUImageFilterTools.FilterType.CONTRAST);
		filters.addFilter("Brightness",
				GPUImageFilterTools.FilterType.BRIGHTNESS);
		filters.addFilter("Sepia", GPUImageFilterTools.FilterType.SEPIA);
		filters.addFilter("Vignette", GPUImageFilterTools.FilterType.VIGNETTE);
		filters.addFilter("ToneCurve",
				GPUImageFilterTools.FilterType.TONE_CURVE);
		filters.addFilter("Lookup (Amatorka)",
				GPUImageFilterTools.FilterType.LOOKUP_AMATORKA);
	}

	/**
	 * Builds two display presets, both disk-cached and decoded as ARGB_4444 at two bytes per pixel
	 * instead of four: noScaleOptions leaves images unscaled, and exactOptions scales to the
	 * target view and is also the loader default. The weak memory cache lets cached bitmaps be
	 * collected under memory pressure.
	 */
	private void initImageLoader() {

		noScaleOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(0)
				.bitmapConfig(Bitmap.Config.ARGB_4444)
				.build();
		exactOptions = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.defaultDisplayImageOptions(exactOptions)
				.memoryCache(new WeakMemoryCache()).build();
		ImageLoader.getInstance().init(config);
	}


	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Ad settings that loadAds splits from comma-separated preference strings; they stay empty
	 * until then, which is why the save handler checks adsLoaded before indexing them.
	 */
	String[] interstitialAdConfig = new String[0];
	String[] bannerAdConfig = new String[0];
	private InterstitialAd interstitialAd;
	private AdView bannerAdView;
	CountDownTimer adTimer;
	TextView adSpaceText;
	RelativeLayout adViewContainer, adaptiveContainer;
	private boolean adsLoaded = false;

	/**
	 * Reads ad settings from preferences under fixed keys, falling back to built-in defaults. The
	 * interstitial fields are a unit id, an enable flag where "0" means on, and an interval in
	 * milliseconds; the banner fields are a unit id and a flag where "1" hides the banner. It
	 * loads the interstitial, builds and loads the banner, and starts the countdown that lets a
	 * later save show an interstitial.
	 */
	private void loadAds() {
		adsLoaded = true;
		String default_int_config = "ca-app-pub-0000000000000000/0000000000,0,60000";
		String default_banner_config = "ca-app-pub-0000000000000000/0000000000,0";

		String interstitialAdString = preferences.getString("Admob_Int_03", default_int_config);
		String bannerAdString = preferences.getString("Admob_Ban_03", default_banner_config);

		interstitialAdConfig = interstitialAdString.split(",");
		bannerAdConfig = bannerAdString.split(",");

		if (interstitialAdConfig[1].equals("0")) {
			AdRequest adRequest = new AdRequest.Builder().build();
			InterstitialAd.load(this,interstitialAdConfig[0], adRequest, new InterstitialAdLoadCallback() {
				@Override
				public void onAdLoaded(@NonNull InterstitialAd ad) {
					Edit_image.this.interstitialAd = ad;
					interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
						@Override
						public void onAdDismissedFullScreenContent() {
							// Called when fullscreen content is dismissed.
							interstitialAd = null;

							if(currentSticker!=null) currentSticker.setInEdit(false);

							// This is the deferred save for the interstitial path. It runs only
							// after the ad is dismissed or fails to show, and the reference is
							// dropped first so a loaded ad is shown only once.
							if (saveImage()) {
								Toast.makeText(getApplicationContext(), "Image Saved in " + appName, Toast.LENGTH_SHORT).show();
								Intent intent = new Intent(Edit_image.this, Image_Display.class);
								intent.putExtra("image_path", savedImagePath + "");
								startActivity(intent);
							} else {
								Toast.makeText(getApplicationContext(), "Error in Image Saved ", Toast.LENGTH_SHORT).show();
							}

							Log.d("TAG", "The ad was dismissed.");
						}

						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							// Called when fullscreen content failed to show.
							interstitialAd = null;

							Log.d("TAG", "The ad failed to show.");
							onAdDismissedFullScreenContent();
						}

						@Override
						public void onAdShowedFullScreenContent() {
							// Called when fullscreen content is shown.
							Log.d("TAG", "The ad was shown.");
						}
					});
				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					// A failed load leaves interstitialAd null, so the save handler saves
					// directly.
					interstitialAd = null;
				}
			});
		}


		// The banner view is always added to its container, even when the flag below hides the
		// whole ad area.
		bannerAdView = new AdView(getApplicationContext());
		bannerAdView.setAdUnitId(bannerAdConfig[0]);
		adaptiveContainer = findViewById(R.id.adaptiveMain);
		adSpaceText = findViewById(R.id.adSpace);
		adViewContainer = findViewById(R.id.adView);
		adViewContainer.removeAllViews();
		adViewContainer.addView(bannerAdView);
		// "1" collapses the placeholder text, the banner container and the outer container
		// together.
		if (bannerAdConfig[1].equals("1")) {
			adSpaceText.setVisibility(View.GONE);
			adViewContainer.setVisibility(View.GONE);
			adaptiveContainer.setVisibility(View.GONE);
		} else {
			loadBanner();

			bannerAdView.setAdListener(new AdListener() {
				@Override
				public void onAdClicked() {
					super.onAdClicked();
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
				}

				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					super.onAdFailedToLoad(loadAdError);
					// On a load failure the whole ad area is collapsed so no empty space remains.
					adSpaceText.setVisibility(View.GONE);
					adViewContainer.setVisibility(View.GONE);
					adaptiveContainer.setVisibility(View.GONE);

				}

				@Override
				public void onAdImpression() {
					super.onAdImpression();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					// Once an ad is loaded, the placeholder text gives way to the banner.
					adSpaceText.setVisibility(View.GONE);
					adViewContainer.setVisibility(View.VISIBLE);

				}

				@Override
				public void onAdOpened() {
					super.onAdOpened();
				}
			});
		}

		// Utils.adTime is updated only when the interstitial is enabled; otherwise the value Utils
		// already holds is used. Example: a third field of 60000 gives a 60-second countdown
		// before isThird is set.
		if (interstitialAdConfig[1].equals("0")) {
			Utils.adTime = Long.parseLong(interstitialAdConfig[2]);
		}
		// Ticks every second, but onTick is empty and only onFinish has an effect.
		adTimer = new CountDownTimer(Utils.adTime, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				Utils.isThird = true;
			}
		}.start();
	}

	/**
	 * The ad size must be set on the AdView before loadAd is called.
	 */
	private void loadBanner() {
		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder().build();

		// Get the adaptive ad size.
		AdSize adSize = getAdSize();


		// Set the adaptive ad size to the ad view.
		bannerAdView.setAdSize(adSize);

		// Start loading the ad in the background.
		bannerAdView.loadAd(adRequest);
	}

	/**
	 * Converts the container width from pixels to dp for the adaptive banner; for example, 1080
	 * pixels at density 2.75 gives 392 dp, and the banner height is then chosen for that width in
	 * the current orientation.
	 */
	private AdSize getAdSize() {
		// Determine the screen width (less decorations) to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = outMetrics.density;

		float adWidthPixels = adViewContainer.getWidth();

		// If the ad hasn't been laid out, default to the full screen width.
		if (adWidthPixels == 0) {
			adWidthPixels = outMetrics.widthPixels;
		}

		int adWidth = (int) (adWidthPixels / density);

		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
	}

	/**
	 * Wraps the bitmap in a Sticker_View sized to editingView and centred in the container,
	 * records it in mViews and makes it the sticker in edit mode. Its listener removes the
	 * currently edited sticker on delete, moves edit mode to whichever sticker reports an edit,
	 * and moves a sticker to the end of mViews on onTop; the container's child order is not
	 * changed there.
	 */
	public void addsticker(Bitmap bitmap) {

		newSticker = new Sticker_View(this);
		newSticker.setBitmap(bitmap);

		newSticker.setOperationListener(new Sticker_View.OperationListener() {

			@Override
			public void onDeleteClick() {

				mViews.remove(currentSticker);
				frame_sticker_container.removeView(currentSticker);
			}

			@Override
			public void onEdit(Sticker_View stickerView) {

				if (currentSticker != null)
					currentSticker.setInEdit(false);

				currentSticker = stickerView;
				currentSticker.setInEdit(true);
			}

			@Override
			public void onTop(Sticker_View stickerView) {

				// A sticker that is already last in mViews has nothing to move.
				int position = mViews.indexOf(stickerView);
				if (position == mViews.size() - 1) {
					return;
				}
				Sticker_View movedSticker = (Sticker_View) mViews.remove(position);
				mViews.add(mViews.size(), movedSticker);

			}
		});

		// editingView has the fitted bitmap's size after the delayed setup, so a new sticker's
		// frame covers the image area.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(editingView.getWidth(),editingView.getHeight(), Gravity.CENTER);
		frame_sticker_container.addView(newSticker, params);
		mViews.add(newSticker);

		setCurrentEdit(newSticker);
	}

	/**
	 * Keeps at most one sticker in edit mode: the previous one is turned off before the new one is
	 * turned on.
	 */
	private void setCurrentEdit(Sticker_View stickerView) {
		if (currentSticker != null) {
			currentSticker.setInEdit(false);
		}
		currentSticker = stickerView;
		stickerView.setInEdit(true);

	}
}
