/*
 * Builds a two-photo composition inside flMain: a chosen background, a left and a right photo view
 * with MultiTouchListener touch handling, and a frame overlay on top. Tapping an add button
 * records the side in Glob.isLeft and starts the CropImage picker. onActivityResult then crops the
 * image, decodes and scales it into Glob.selectedBitmap, and opens EraseActivity. When that
 * returns OK, the bitmap goes into the recorded side's view. Done renders flMain into
 * Glob.selectedBitmap for EditActivity, and this activity finishes with RESULT_OK once that editor
 * succeeds. The Glob static fields carry the bitmap and side between these screens.
 */
package app.photo.video.editor.valentinecouplephotosuit.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.video.editor.valentinecouplephotosuit.MyTouch.MultiTouchListener;
import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.adapter.BackAdapter;
import app.photo.video.editor.valentinecouplephotosuit.adapter.FrameAdapter;
import app.photo.video.editor.valentinecouplephotosuit.model.FrameModel;
import app.photo.video.editor.valentinecouplephotosuit.other.Glob;
import app.photo.video.editor.valentinecouplephotosuit.view.HorizontalListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.ArrayList;

/**
 * Request codes 300 (EditActivity) and 1212 (EraseActivity) are raw literals that must match in
 * the launch calls and in onActivityResult.
 */
public class MainActivity  extends AppCompatActivity {
    ImageView ivDone;
    ImageView ivLeft;
    ImageView ivRight;
    ImageView ivBackground;
    HorizontalListView hlvFrame;
    HorizontalListView hlv_back;
    LinearLayout llFrame;
    LinearLayout llFlip;
    ImageView ivFrame;
    ImageView ivAddLeft;
    ImageView ivAddRight;
    FrameLayout flMain;
    ImageView ivBack;
    LinearLayout ll_Back;
    /**
     * Frame overlays, indexed by the position reported from the hlvFrame strip.
     */
    private ArrayList<FrameModel> frameList;
    /**
     * Backgrounds, indexed by the position reported from the hlv_back strip.
     */
    private ArrayList<FrameModel> backlist;
    /**
     * Holds a picked image URI while READ_EXTERNAL_STORAGE is being requested, so
     * onRequestPermissionsResult can resume cropping it. Stays null if no storage request was
     * made.
     */
    private Uri mCropImageUri;
    private FrameAdapter frameAdapter;
    BackAdapter backAdapter;
    /**
     * Created once in initAdmobInterstitial and reloaded after every close, so the same instance
     * serves every show.
     */
    private InterstitialAd mBaseInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initialisation must come first: loadAdmobInterstitial does nothing while
        // mBaseInterstitialAd is null, so reversing these two calls would skip the first load.
        initAdmobInterstitial();
        loadAdmobInterstitial();

        ivLeft = findViewById(R.id.ivLeft);
        ivRight = findViewById(R.id.ivRight);
        hlvFrame = findViewById(R.id.hlvFrame);
        hlv_back = findViewById(R.id.hlv_back);
        llFrame = findViewById(R.id.llFrame);
        ll_Back = findViewById(R.id.ll_Back);
        llFlip = findViewById(R.id.llFlip);
        ivFrame = findViewById(R.id.ivFrame);
        ivAddLeft = findViewById(R.id.ivAddLeft);
        ivAddRight = findViewById(R.id.ivAddRight);
        ivDone = findViewById(R.id.ivDone);
        flMain = findViewById(R.id.flMain);
        ivBackground = findViewById(R.id.ivBackground);
        ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivLeft.setOnTouchListener(new MultiTouchListener());
        ivRight.setOnTouchListener(new MultiTouchListener());

        // The left slot starts with whatever bitmap the previous screen left in
        // Glob.selectedBitmap. The right slot starts empty, so the user must add it before Done is
        // accepted.
        ivLeft.setImageBitmap(Glob.selectedBitmap);

        // Both lists must exist before the adapters below are built, since each adapter is handed
        // the list reference here.
        setArraylistForFrame();
        setArraylistForBack();

        backAdapter = new BackAdapter(this,backlist);
        hlv_back.setAdapter(backAdapter);

        hlv_back.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Redraws the thumbnail strip, then shows the tapped entry's getFrmId resource as
                // the full background.
                backAdapter.notifyDataSetChanged();
                ivBackground.setImageResource(backlist.get(position).getFrmId());
            }
        });

        frameAdapter = new FrameAdapter(MainActivity.this, frameList);
        hlvFrame.setAdapter(frameAdapter);

        hlvFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int frmId = frameList.get(position).getFrmId();
                // FIT_XY stretches the frame to the view's bounds without keeping its aspect
                // ratio, so it always covers the whole composition area.
                ivFrame.setImageDrawable(getResources().getDrawable(frmId));
                ivFrame.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        });

        llFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The frame and background strips never show together: opening one hides the
                // other, and tapping an open strip's toggle closes it.
                if (hlvFrame.getVisibility() == View.GONE) {
                    hlvFrame.setVisibility(View.VISIBLE);
                    hlv_back.setVisibility(View.GONE);
                } else
                    hlvFrame.setVisibility(View.GONE);
            }
        });
        ll_Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hlv_back.getVisibility() == View.GONE) {
                    hlv_back.setVisibility(View.VISIBLE);
                    hlvFrame.setVisibility(View.GONE);
                }
                else{
                    hlv_back.setVisibility(View.GONE);
                }
            }
        });
        ivAddLeft.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                // The side is remembered globally because the image passes through the picker, the
                // cropper and EraseActivity before the 1212 result reads it back.
                Glob.isLeft = true;
                // Camera permission is requested only when CropImage reports it is needed. On
                // grant, onRequestPermissionsResult starts the picker; on denial nothing further
                // happens.
                if (CropImage.isExplicitCameraPermissionRequired(MainActivity.this)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                } else {
                    CropImage.startPickImageActivity(MainActivity.this);
                }
            }
        });

        ivAddRight.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View view) {
                Glob.isLeft = false;
                // Same flow as the left button, except the result will land in ivRight.
                if (CropImage.isExplicitCameraPermissionRequired(MainActivity.this)) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE);
                } else {
                    CropImage.startPickImageActivity(MainActivity.this);
                }
            }
        });

        // Each dialog choice mirrors one photo by toggling rotationY between 0 and 180. Any
        // non-zero value, such as 90, is reset to 0 rather than flipped.
        llFlip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.setContentView(R.layout.flip_dialog);
                TextView tvLeft = dialog.findViewById(R.id.tvLeft);
                TextView tvRight = dialog.findViewById(R.id.tvRight);
                TextView tvCancel =dialog.findViewById(R.id.tvCancel);

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                tvRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ivRight.getRotationY() == 0){
                            ivRight.setRotationY(180);
                        } else {
                            ivRight.setRotationY(0);
                        }
                        dialog.dismiss();
                    }
                });

                tvLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(ivLeft.getRotationY()==0){
                            ivLeft.setRotationY(180);
                        } else {
                            ivLeft.setRotationY(0);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both slots must show a drawable; otherwise a toast asks the user to add the
                // images and nothing is launched.
                if(ivRight.getDrawable()!=null && ivLeft.getDrawable() != null){
                    // The rendered composition replaces Glob.selectedBitmap so EditActivity
                    // receives it. A later RESULT_OK for request 300 finishes this screen too.
                    Glob.selectedBitmap = getMainFrameBitmap(flMain);
                    Intent intent =  new Intent(MainActivity.this,EditActivity.class);
                    startActivityForResult(intent,300);
                }
                else{
                    Toast.makeText(MainActivity.this, "First Add Both Images.", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }


    private Bitmap getMainFrameBitmap(View view) {
        // The view must already be laid out, because createBitmap throws IllegalArgumentException
        // for zero width or height. ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 area takes
        // about 8.3 MB.
        Bitmap bm = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        // draw renders the background, both photos with their current transforms, and the frame,
        // in flMain's child order.
        view.draw(canvas);
        return bm;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The camera request resumes picking and the storage request resumes cropping. grantResults
        // can be empty if the request was interrupted, which the length checks cover.
        if (requestCode == CropImage.CAMERA_CAPTURE_PERMISSIONS_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CropImage.startPickImageActivity(this);
        }
        // Any outcome except a grant with a stored URI, including an empty grantResults, ends in
        // the cancel toast.
        if (requestCode == CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startFreeCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(this, "Cancelling, required permissions are not granted", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void startFreeCropImageActivity(Uri mCropImageUri) {
        // Uses the library's default crop options; the result comes back through onActivityResult
        // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(mCropImageUri).start(this);
    }

    /**
     * Each FrameModel pairs a thumbnail drawable with its full frame. List order is strip order,
     * so reordering these lines changes which frame each position selects (20 entries, positions 0
     * to 19).
     */
    private void setArraylistForFrame() {
        frameList = new ArrayList<>();
        frameList.add(new FrameModel(R.drawable.th_f1, R.drawable.fr1));
        frameList.add(new FrameModel(R.drawable.th_f2, R.drawable.fr2));
        frameList.add(new FrameModel(R.drawable.th_f3, R.drawable.fr3));
        frameList.add(new FrameModel(R.drawable.th_f4, R.drawable.fr4));
        frameList.add(new FrameModel(R.drawable.th_f5, R.drawable.fr5));
        frameList.add(new FrameModel(R.drawable.th_f6, R.drawable.fr6));
        frameList.add(new FrameModel(R.drawable.th_f7, R.drawable.fr7));
        frameList.add(new FrameModel(R.drawable.th_f8, R.drawable.fr8));
        frameList.add(new FrameModel(R.drawable.th_f9, R.drawable.fr9));
        frameList.add(new FrameModel(R.drawable.th_f10, R.drawable.fr10));
        frameList.add(new FrameModel(R.drawable.th_f11, R.drawable.fr11));
        frameList.add(new FrameModel(R.drawable.th_f12, R.drawable.fr12));
        frameList.add(new FrameModel(R.drawable.th_f13, R.drawable.fr13));
        frameList.add(new FrameModel(R.drawable.th_f14, R.drawable.fr14));
        frameList.add(new FrameModel(R.drawable.th_f15, R.drawable.fr15));
        frameList.add(new FrameModel(R.drawable.th_f16, R.drawable.fr16));
        frameList.add(new FrameModel(R.drawable.th_f17, R.drawable.fr17));
        frameList.add(new FrameModel(R.drawable.th_f18, R.drawable.fr18));
        frameList.add(new FrameModel(R.drawable.th_f19, R.drawable.fr19));
        frameList.add(new FrameModel(R.drawable.th_f20, R.drawable.fr20));
    }

    /**
     * Same pairing for the 11 backgrounds, positions 0 to 10.
     */
    private void setArraylistForBack(){
        backlist = new ArrayList<>();
        backlist.add(new FrameModel(R.drawable.background_small_0, R.drawable.background_large_0));
        backlist.add(new FrameModel(R.drawable.background_small_1, R.drawable.background_large_1));
        backlist.add(new FrameModel(R.drawable.background_small_2, R.drawable.background_large_2));
        backlist.add(new FrameModel(R.drawable.background_small_3, R.drawable.background_large_3));
        backlist.add(new FrameModel(R.drawable.background_small_4, R.drawable.background_large_4));
        backlist.add(new FrameModel(R.drawable.background_small_5, R.drawable.background_large_5));
        backlist.add(new FrameModel(R.drawable.background_small_6, R.drawable.background_large_6));
        backlist.add(new FrameModel(R.drawable.background_small_7, R.drawable.background_large_7));
        backlist.add(new FrameModel(R.drawable.background_small_8, R.drawable.background_large_8));
        backlist.add(new FrameModel(R.drawable.background_small_9, R.drawable.background_large_9));
        backlist.add(new FrameModel(R.drawable.background_small_10, R.drawable.background_large_10));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are told apart by request code. Each branch also checks resultCode, so a
        // cancelled pick or erase leaves the views unchanged.
        if (requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(this, data);
            // Storage permission is asked only when CropImage says this URI needs it. The URI is
            // kept in mCropImageUri so cropping can resume after the grant.
            if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
                mCropImageUri = imageUri;
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        CropImage.PICK_IMAGE_PERMISSIONS_REQUEST_CODE);
            } else {
                startFreeCropImageActivity(imageUri);
            }
        }
        else if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            // The result is read before resultCode is checked. A plain cancel matches neither
            // branch below and is ignored.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // Decoding or scaling failures are printed and the flow stops here, so
                    // EraseActivity is not opened and Glob.selectedBitmap keeps its previous
                    // value.
                    Glob.selectedBitmap = compressBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri));
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                    return;
                }
                // EraseActivity is started for a result; only its RESULT_OK reaches the 1212
                // branch that places the image.
                Intent intent = new Intent(MainActivity.this,EraseActivity.class);
                startActivityForResult(intent,1212);
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
        else if (requestCode == 1212 && resultCode == Activity.RESULT_OK){
            // Whatever Glob.selectedBitmap holds when EraseActivity returns goes into the side
            // chosen before picking.
            if (Glob.isLeft){
                ivLeft.setImageBitmap(Glob.selectedBitmap);
            }else{
                ivRight.setImageBitmap(Glob.selectedBitmap);
            }
            // The interstitial appears only if one has finished loading; otherwise this call does
            // nothing.
            showAdmobIntrestitial();
        }
        else if (requestCode == 300 && resultCode == Activity.RESULT_OK){
            // Passes EditActivity's success back to whoever started this activity.
            setResult(RESULT_OK);
            finish();
        }
    }

    // Scales the bitmap to the screen size, keeping its aspect ratio.
    private Bitmap compressBitmap(Bitmap bitmap) {
        Display d = getWindowManager().getDefaultDisplay();
        int width = d.getWidth();
        int height = d.getHeight();
        // Taller-than-wide images are fitted to the display height, and square or wide ones to the
        // display width. On a 1080x1920 display, 3000x4000 becomes 3000*1920/4000 = 1440 by 1920,
        // and 4000x3000 becomes 1080 by 3000*1080/4000 = 810. Integer division truncates, and
        // smaller images are scaled up too.
        if (bitmap.getHeight() > bitmap.getWidth())
        {
            return Bitmap.createScaledBitmap(bitmap,(bitmap.getWidth()*height)/bitmap.getHeight(), height, false);
        }
        return Bitmap.createScaledBitmap(bitmap,  width,(bitmap.getHeight()*width) / bitmap.getWidth(), false);
    }

    public void initAdmobInterstitial() {
        // The ad unit ID comes from the admob_inter string resource.
        mBaseInterstitialAd = new InterstitialAd(this);
        mBaseInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_inter));
        mBaseInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading on close keeps an ad ready for the next erase result. The other
                // overrides only call super.
                loadAdmobInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
            }
        });
    }

    public void loadAdmobInterstitial() {
        if (mBaseInterstitialAd != null) {
            // Each call issues a fresh default AdRequest; it is a no-op until
            // initAdmobInterstitial has run.
            mBaseInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public void showAdmobIntrestitial() {
        // Requiring isLoaded means a show attempted while loading, or after a failed load, is
        // silently skipped.
        if (mBaseInterstitialAd != null && mBaseInterstitialAd.isLoaded()) {
            mBaseInterstitialAd.show();
        }
    }


}
