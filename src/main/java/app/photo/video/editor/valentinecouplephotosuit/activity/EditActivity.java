/*
 * Runs the photo editing screen: it shows the shared selected bitmap twice, one copy to edit and
 * one left untouched for comparison, and lets the user apply colour effects and stack sticker
 * views on top. Toolbar buttons toggle ten option panels, and opening a panel through its own
 * button closes the other nine. Picking an item from a panel's strip adds a StickerView to the
 * sticker frame and makes it the only sticker in edit mode. Text comes back from AddTextActivity
 * as a shared bitmap and is added the same way. Saving renders the whole main frame into one
 * bitmap, writes it as a JPEG on a background task, then opens SaveActivity. When SaveActivity
 * returns OK, this screen finishes with OK too.
 */
package app.photo.video.editor.valentinecouplephotosuit.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.photo.video.editor.valentinecouplephotosuit.Interface.OnTouch;
import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.adapter.EffectAdapter;
import app.photo.video.editor.valentinecouplephotosuit.adapter.StickerAdapter;
import app.photo.video.editor.valentinecouplephotosuit.other.Glob;
import app.photo.video.editor.valentinecouplephotosuit.other.Utils;
import app.photo.video.editor.valentinecouplephotosuit.splashexit.activity.SaveActivity;
import app.photo.video.editor.valentinecouplephotosuit.view.Effects;
import app.photo.video.editor.valentinecouplephotosuit.view.HorizontalListView;
import app.photo.video.editor.valentinecouplephotosuit.view.StickerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Holds all editing state for one session: the category lists, the added stickers and which
 * sticker is in edit mode. State lives only in fields of this instance, apart from the static save
 * path fields and the shared bitmaps read from Glob and Utils.
 */
public class EditActivity extends AppCompatActivity {

    /**
     * Request code for AddTextActivity. onActivityResult checks it beside the literal 300 used for
     * SaveActivity, so the two values must stay different.
     */
    private static final int FLAG_ADD_TEXT = 111;
    /**
     * Toolbar buttons. Each one except llText toggles the panel with the matching name in the next
     * line; llText opens the text screen instead.
     */
    LinearLayout llEffect, llSticker, llTatto, llAnimal, llBeard, llCap, llEye, llHair, llMustache, llGlasses, llText;
    /**
     * Option panels whose visibility the toolbar buttons switch. The save button hides all ten
     * before the frame is rendered.
     */
    LinearLayout ll_effect, ll_sticker, ll_tattoo, ll_animal, ll_beard, ll_cap, ll_eye, ll_hair, ll_mustache, ll_glasses;
    /**
     * Scrolling strips inside the panels. hlv_effect gets its adapter once in setEffectList; each
     * of the others gets a new StickerAdapter every time its toolbar button is clicked.
     */
    private HorizontalListView hlv_effect, hlv_sticker, hlv_tattoo, hlv_animal, hlv_beard, hlv_cap, hlv_eye, hlv_hair, hlv_mustache, hlv_glasses;

    /**
     * iv_img is the image that effects are applied to; iv_img_org holds the unedited picture and
     * is only shown while tvOrg is held down.
     */
    ImageView iv_img, iv_img_org, ivSave;
    TextView tvOrg;
    ImageView ivBack;
    /**
     * Shared by every sticker category; it always holds the adapter built by the last category
     * button clicked.
     */
    StickerAdapter stickerAdapter;
    private EffectAdapter effectAdapter;
    /**
     * Filled by setEffectList with one thumbnail per effect; only the list position matters, since
     * the click handler maps position to effect.
     */
    private ArrayList<Integer> effectList = new ArrayList<>();
    /**
     * Each category list holds drawable resource ids. The same list feeds both the strip's adapter
     * and the click handler, so a tapped position maps directly to the drawable shown at that
     * position.
     */
    private ArrayList<Integer> stickerList = new ArrayList<>();
    private ArrayList<Integer> tattooList = new ArrayList<>();
    private ArrayList<Integer> animalList = new ArrayList<>();
    private ArrayList<Integer> beardList = new ArrayList<>();
    private ArrayList<Integer> capList = new ArrayList<>();
    private ArrayList<Integer> eyeList = new ArrayList<>();
    private ArrayList<Integer> hairList = new ArrayList<>();
    private ArrayList<Integer> mustacheList = new ArrayList<>();
    private ArrayList<Integer> glassesList = new ArrayList<>();
    /**
     * Container for every sticker view, laid over iv_img. It is hidden together with iv_img while
     * the original is being compared.
     */
    private FrameLayout fl_sticker;
    /**
     * The sticker currently in edit mode; null until the first sticker or text is added, which is
     * why removeBorder and setCurrentEdit check it.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added; delete removes an entry and onTop moves an entry to
     * the end.
     */
    private ArrayList<View> mStickers = new ArrayList<>();
    /**
     * Root view whose drawing becomes the saved image, so everything inside it at save time ends
     * up in the file.
     */
    RelativeLayout main_frm;

    /**
     * Wires all views and listeners. The category lists are filled before any click can happen,
     * because the item click handlers index into them by position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);

        // Both image views start from the same shared bitmap, which must be set by the previous
        // screen before this one starts.
        iv_img = findViewById(R.id.iv_img);
        iv_img.setImageBitmap(Glob.selectedBitmap);
        iv_img_org = findViewById(R.id.iv_img_org);
        iv_img_org.setImageBitmap(Glob.selectedBitmap);
        tvOrg = findViewById(R.id.tvOrg);

        ivBack = findViewById(R.id.ivBack);
        // The back arrow takes the same path as the system back button.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        llEffect = findViewById(R.id.llEffect);
        llSticker = findViewById(R.id.llSticker);
        llTatto = findViewById(R.id.llTatto);
        llAnimal = findViewById(R.id.llAnimal);
        llBeard = findViewById(R.id.llBeard);
        llCap = findViewById(R.id.llCap);
        llEye = findViewById(R.id.llEye);
        llHair = findViewById(R.id.llHair);
        llMustache = findViewById(R.id.llMustache);
        llGlasses = findViewById(R.id.llGlasses);

        ll_effect = findViewById(R.id.ll_effect);
        ll_sticker = findViewById(R.id.ll_sticker);
        ll_tattoo = findViewById(R.id.ll_tattoo);
        ll_animal = findViewById(R.id.ll_animal);
        ll_beard = findViewById(R.id.ll_beard);
        ll_cap = findViewById(R.id.ll_cap);
        ll_eye = findViewById(R.id.ll_eye);
        ll_hair = findViewById(R.id.ll_hair);
        ll_mustache = findViewById(R.id.ll_mustache);
        ll_glasses = findViewById(R.id.ll_glasses);
        llText = findViewById(R.id.llText);
        hlv_effect = findViewById(R.id.hlv_effect);
        // setEffectList sets an adapter and listener on hlv_effect, so it must run after
        // hlv_effect has been looked up.
        setEffectList();

        fl_sticker = findViewById(R.id.fl_sticker);
        hlv_sticker = findViewById(R.id.hlv_sticker);
        hlv_tattoo = findViewById(R.id.hlv_tattoo);
        hlv_animal = findViewById(R.id.hlv_animal);
        hlv_beard = findViewById(R.id.hlv_beard);
        hlv_cap = findViewById(R.id.hlv_cap);
        hlv_eye = findViewById(R.id.hlv_eye);
        hlv_hair = findViewById(R.id.hlv_hair);
        hlv_mustache = findViewById(R.id.hlv_mustache);
        hlv_glasses = findViewById(R.id.hlv_glasses);
        // Each list is cleared before it is filled, so these calls give the same contents however
        // often they run.
        setArraylistForSticker();
        setArraylistForTattoo();
        setArraylistForAnimal();
        setArraylistForBeard();
        setArraylistForCap();
        setArraylistForEye();
        setArraylistForHair();
        setArraylistForMustache();
        setArraylistForGlasses();

        // The position indexes the same list that the category button hands to the adapter, so the
        // tapped thumbnail and the added sticker match.
        hlv_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(stickerList.get(position));
            }
        });
        hlv_tattoo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(tattooList.get(position));
            }
        });
        hlv_animal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(animalList.get(position));
            }
        });
        hlv_beard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(beardList.get(position));
            }
        });
        hlv_cap.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(capList.get(position));
            }
        });
        hlv_eye.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(eyeList.get(position));
            }
        });
        hlv_hair.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(hairList.get(position));
            }
        });
        hlv_mustache.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(mustacheList.get(position));
            }
        });
        hlv_glasses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                addStickerView(glassesList.get(position));
            }
        });

        main_frm = findViewById(R.id.main_frm);
        // Tapping the frame outside any sticker takes the current sticker out of edit mode;
        // onTouch is a field initialised when the activity is built, so it is never null here.
        main_frm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTouch.removeBorder();
            }
        });

        ivSave = findViewById(R.id.ivSave);

        // Toggle pattern repeated by every category button: a click on an open panel closes it,
        // and a click on a closed panel opens it and closes the other nine, so at most one panel
        // is left open through these buttons.
        llEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Edit mode on the current sticker is cleared before any panel change, the same as
                // in every toolbar handler.
                onTouch.removeBorder();
                if (ll_effect.getVisibility() == View.VISIBLE) {
                    ll_effect.setVisibility(View.GONE);
                } else {
                    ll_effect.setVisibility(View.VISIBLE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new adapter is built on every click, even one that closes the panel, so the
                // strip always reflects the list at the moment of the click.
                stickerAdapter = new StickerAdapter(EditActivity.this, stickerList);
                hlv_sticker.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                // Same toggle as the effect button, with the sticker panel as the one opened.
                if (ll_sticker.getVisibility() == View.VISIBLE) {
                    ll_sticker.setVisibility(View.GONE);
                } else {
                    ll_sticker.setVisibility(View.VISIBLE);

                    ll_effect.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llTatto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerAdapter = new StickerAdapter(EditActivity.this, tattooList);
                hlv_tattoo.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_tattoo.getVisibility() == View.VISIBLE) {
                    ll_tattoo.setVisibility(View.GONE);
                } else {
                    ll_tattoo.setVisibility(View.VISIBLE);

                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llAnimal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerAdapter = new StickerAdapter(EditActivity.this, animalList);
                hlv_animal.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_animal.getVisibility() == View.VISIBLE) {
                    ll_animal.setVisibility(View.GONE);
                } else {
                    ll_animal.setVisibility(View.VISIBLE);

                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llBeard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerAdapter = new StickerAdapter(EditActivity.this, beardList);
                hlv_beard.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_beard.getVisibility() == View.VISIBLE) {
                    ll_beard.setVisibility(View.GONE);
                } else {
                    ll_beard.setVisibility(View.VISIBLE);

                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llCap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerAdapter = new StickerAdapter(EditActivity.this, capList);
                hlv_cap.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_cap.getVisibility() == View.VISIBLE) {
                    ll_cap.setVisibility(View.GONE);
                } else {
                    ll_cap.setVisibility(View.VISIBLE);

                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerAdapter = new StickerAdapter(EditActivity.this, eyeList);
                hlv_eye.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_eye.getVisibility() == View.VISIBLE) {
                    ll_eye.setVisibility(View.GONE);
                } else {
                    ll_eye.setVisibility(View.VISIBLE);

                    ll_cap.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llHair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerAdapter = new StickerAdapter(EditActivity.this, hairList);
                hlv_hair.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_hair.getVisibility() == View.VISIBLE) {
                    ll_hair.setVisibility(View.GONE);
                } else {
                    ll_hair.setVisibility(View.VISIBLE);

                    ll_eye.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_mustache.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llMustache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerAdapter = new StickerAdapter(EditActivity.this, mustacheList);
                hlv_mustache.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_mustache.getVisibility() == View.VISIBLE) {
                    ll_mustache.setVisibility(View.GONE);
                } else {
                    ll_mustache.setVisibility(View.VISIBLE);

                    ll_hair.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                    ll_glasses.setVisibility(View.GONE);
                }
            }
        });
        llGlasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stickerAdapter = new StickerAdapter(EditActivity.this, glassesList);
                hlv_glasses.setAdapter(stickerAdapter);

                onTouch.removeBorder();
                if (ll_glasses.getVisibility() == View.VISIBLE) {
                    ll_glasses.setVisibility(View.GONE);
                } else {
                    ll_glasses.setVisibility(View.VISIBLE);

                    ll_mustache.setVisibility(View.GONE);
                    ll_hair.setVisibility(View.GONE);
                    ll_eye.setVisibility(View.GONE);
                    ll_cap.setVisibility(View.GONE);
                    ll_beard.setVisibility(View.GONE);
                    ll_animal.setVisibility(View.GONE);
                    ll_effect.setVisibility(View.GONE);
                    ll_sticker.setVisibility(View.GONE);
                    ll_tattoo.setVisibility(View.GONE);
                }
            }
        });
        // Unlike the other buttons, this closes only the effect and sticker panels before leaving;
        // the result is picked up in onActivityResult under FLAG_ADD_TEXT.
        llText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTouch.removeBorder();
                ll_effect.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
                startActivityForResult(new Intent(EditActivity.this, AddTextActivity.class), FLAG_ADD_TEXT);
            }
        });
        // Puts the screen into a fixed state before rendering: no sticker in edit mode, every
        // panel closed, the comparison image hidden and the edited image plus stickers visible, so
        // the render captures the edited result even if the compare button was still held.
        ivSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onTouch.removeBorder();
                iv_img_org.setVisibility(View.GONE);
                ll_sticker.setVisibility(View.GONE);
                ll_effect.setVisibility(View.GONE);
                ll_tattoo.setVisibility(View.GONE);
                ll_animal.setVisibility(View.GONE);
                ll_beard.setVisibility(View.GONE);
                ll_cap.setVisibility(View.GONE);
                ll_eye.setVisibility(View.GONE);
                ll_hair.setVisibility(View.GONE);
                ll_mustache.setVisibility(View.GONE);
                ll_glasses.setVisibility(View.GONE);
                // These two may have been hidden by the compare touch handler, so they are made
                // visible explicitly.
                iv_img.setVisibility(View.VISIBLE);
                fl_sticker.setVisibility(View.VISIBLE);

                // The render happens in the task's onPreExecute, after these visibility changes
                // have been requested.
                Create_save_image();
            }
        });

        // Press and hold shows the unedited picture; lifting the finger brings back the edited
        // image and stickers.
        tvOrg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        iv_img.setVisibility(View.GONE);
                        fl_sticker.setVisibility(View.GONE);
                        iv_img_org.setVisibility(View.VISIBLE);
                        break;

                    case MotionEvent.ACTION_UP:
                        iv_img_org.setVisibility(View.GONE);
                        iv_img.setVisibility(View.VISIBLE);
                        fl_sticker.setVisibility(View.VISIBLE);
                        break;
                }
                // Returning true consumes ACTION_DOWN, which is what lets this listener receive
                // the later ACTION_UP.
                return true;
            }
        });
    }

    /**
     * A new task is made for each save, since an AsyncTask instance can be executed only once.
     */
    private void Create_save_image() {
        new SaveImageTask().execute();
    }

    /**
     * This shows a modal progress dialog, renders and writes the image, then dismisses the dialog
     * and opens the save screen once the file is written. onPreExecute and onPostExecute run on the
     * main thread.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(EditActivity.this);
            pd.setMessage("Please Wait...");
            pd.show();
            // The shared bitmap is replaced with the composite render before it is written out, so
            // the shared value now includes effects and stickers. The views are drawn here, on the
            // main thread.
            Glob.selectedBitmap = getMainFrameBitmap(main_frm);
        }

        @Override
        protected String doInBackground(String... inurl) {

            publishProgress("Sleeping...");

            // An empty string signals success and null signals failure; onPostExecute only tests
            // for null.
            return saveImage(Glob.selectedBitmap) ? "" : null;
        }

        @Override
        protected void onPostExecute(String data) {
            super.onPostExecute(data);

            pd.dismiss();
            // On failure the user stays here with the edits intact; the shared bitmap already
            // holds the composite render.
            if (data == null) {
                Toast.makeText(EditActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }

            // Request code 300 is matched in onActivityResult, which closes this screen when
            // SaveActivity returns OK.
            startActivityForResult(new Intent(EditActivity.this, SaveActivity.class), 300);
        }
    }

    /**
     * Absolute path of the most recently saved image, set by saveImage. It is public and static so
     * other classes can read it after this activity is gone.
     */
    public static String urlForShareImage;
    /**
     * The File for the most recently saved image, assigned before the write is attempted, so it is
     * set even when the write fails.
     */
    public static File file;

    /**
     * Writes the bitmap as a JPEG into a fixed folder at the external storage root and asks the
     * media scanner to index it. Returns true only when the compress, flush and close all finish
     * without throwing.
     */
    private boolean saveImage(Bitmap bitmap) {

        File sdCardDirectory = Environment.getExternalStorageDirectory();
        File dir = new File(sdCardDirectory.getAbsolutePath() + "/Valentine Couple Photo Suit");

        // The result is ignored: mkdirs returns false when the folder already exists. If the
        // folder cannot be made, the failure shows up when the stream is opened, and the catch
        // below reports it.
        dir.mkdirs();
        Date d = new Date();
        // The name is a timestamp down to the second, so two saves within the same second target
        // the same file name.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String date = sdf.format(d);

        String fileName = date + ".jpeg";
        file = new File(dir, fileName);
        // Used only for the log line below; the share path in the next line is the same path
        // without the file scheme.
        String imageuri = "file://" + sdCardDirectory.getAbsolutePath() + "/Valentine Couple Photo Suit/" + fileName;
        urlForShareImage = sdCardDirectory.getAbsolutePath() + "/Valentine Couple Photo Suit/" + fileName;
        Log.d("cache uri=", imageuri);

        OutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality setting; JPEG keeps no alpha channel.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
            outputStream.close();

            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;

        } catch (Exception e) {
            // A failed save is logged, and onPostExecute stays on this screen.
            e.printStackTrace();
            return false;
        } finally {
            // Closing again after a successful close has no effect; after a failure it releases
            // the file.
            try {
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders a view and its children into a new ARGB_8888 bitmap the size of the view.
     */
    private Bitmap getMainFrameBitmap(View view) {
        // The view must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing the root also draws its children, so the effect applied to iv_img and every
        // sticker in fl_sticker are included.
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Builds a sticker from a drawable id, wires its delete, edit and bring-to-top callbacks,
     * sizes the sticker frame to the image, adds the sticker and makes it the one in edit mode.
     */
    private void addStickerView(int drawable) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(drawable);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The sticker is removed from both the tracking list and the frame, so the two
                // stay in step.
                mStickers.remove(stickerView);
                fl_sticker.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Switches edit mode from the current sticker to the tapped one, keeping a single
                // sticker in edit mode.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mStickers unless it is already last. Example:
                // with [A, B, C], onTop(A) finds position 0, removal leaves [B, C], and adding at
                // index 2 gives [B, C, A].
                int position = mStickers.indexOf(stickerView);
                if (position == mStickers.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mStickers.remove(position);
                mStickers.add(mStickers.size(), stickerTemp);
            }
        });
        // The frame takes iv_img's current width and height and is centred, so stickers cover the
        // same area as the image; iv_img must be laid out for these sizes to be non-zero.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                iv_img.getWidth(), iv_img.getHeight());
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        fl_sticker.setLayoutParams(params);
        fl_sticker.addView(stickerView);
        mStickers.add(stickerView);
        // Called last, so the new sticker is already attached and tracked when it enters edit
        // mode.
        setCurrentEdit(stickerView);
    }

    /**
     * Fills the sticker category with 33 drawable ids in strip order.
     */
    private void setArraylistForSticker() {
        stickerList.clear();
        stickerList.add(R.drawable.sticker1);
        stickerList.add(R.drawable.sticker2);
        stickerList.add(R.drawable.sticker3);
        stickerList.add(R.drawable.sticker4);
        stickerList.add(R.drawable.sticker5);
        stickerList.add(R.drawable.sticker6);
        stickerList.add(R.drawable.sticker7);
        stickerList.add(R.drawable.sticker8);
        stickerList.add(R.drawable.sticker9);
        stickerList.add(R.drawable.sticker10);
        stickerList.add(R.drawable.sticker11);
        stickerList.add(R.drawable.sticker12);
        stickerList.add(R.drawable.sticker13);
        stickerList.add(R.drawable.sticker14);
        stickerList.add(R.drawable.sticker15);
        stickerList.add(R.drawable.sticker16);
        stickerList.add(R.drawable.sticker17);
        stickerList.add(R.drawable.sticker18);
        stickerList.add(R.drawable.sticker19);
        stickerList.add(R.drawable.sticker20);
        stickerList.add(R.drawable.sticker21);
        stickerList.add(R.drawable.sticker22);
        stickerList.add(R.drawable.sticker23);
        stickerList.add(R.drawable.sticker24);
        stickerList.add(R.drawable.sticker25);
        stickerList.add(R.drawable.sticker26);
        stickerList.add(R.drawable.sticker27);
        stickerList.add(R.drawable.sticker28);
        stickerList.add(R.drawable.sticker29);
        stickerList.add(R.drawable.sticker30);
        stickerList.add(R.drawable.sticker31);
        stickerList.add(R.drawable.sticker32);
        stickerList.add(R.drawable.sticker33);
    }

    /**
     * Fills the tattoo category with 40 drawable ids in strip order.
     */
    private void setArraylistForTattoo() {
        tattooList.clear();
        tattooList.add(R.drawable.tattoo1);
        tattooList.add(R.drawable.tattoo2);
        tattooList.add(R.drawable.tattoo3);
        tattooList.add(R.drawable.tattoo4);
        tattooList.add(R.drawable.tattoo5);
        tattooList.add(R.drawable.tattoo6);
        tattooList.add(R.drawable.tattoo7);
        tattooList.add(R.drawable.tattoo8);
        tattooList.add(R.drawable.tattoo9);
        tattooList.add(R.drawable.tattoo10);
        tattooList.add(R.drawable.tattoo11);
        tattooList.add(R.drawable.tattoo12);
        tattooList.add(R.drawable.tattoo13);
        tattooList.add(R.drawable.tattoo14);
        tattooList.add(R.drawable.tattoo15);
        tattooList.add(R.drawable.tattoo16);
        tattooList.add(R.drawable.tattoo17);
        tattooList.add(R.drawable.tattoo18);
        tattooList.add(R.drawable.tattoo19);
        tattooList.add(R.drawable.tattoo20);
        tattooList.add(R.drawable.tattoo21);
        tattooList.add(R.drawable.tattoo22);
        tattooList.add(R.drawable.tattoo23);
        tattooList.add(R.drawable.tattoo24);
        tattooList.add(R.drawable.tattoo25);
        tattooList.add(R.drawable.tattoo26);
        tattooList.add(R.drawable.tattoo27);
        tattooList.add(R.drawable.tattoo28);
        tattooList.add(R.drawable.tattoo29);
        tattooList.add(R.drawable.tattoo30);
        tattooList.add(R.drawable.tattoo31);
        tattooList.add(R.drawable.tattoo32);
        tattooList.add(R.drawable.tattoo33);
        tattooList.add(R.drawable.tattoo34);
        tattooList.add(R.drawable.tattoo35);
        tattooList.add(R.drawable.tattoo36);
        tattooList.add(R.drawable.tattoo37);
        tattooList.add(R.drawable.tattoo38);
        tattooList.add(R.drawable.tattoo39);
        tattooList.add(R.drawable.tattoo40);
    }

    /**
     * Fills the animal category with 21 drawable ids in strip order.
     */
    private void setArraylistForAnimal() {
        animalList.clear();
        animalList.add(R.drawable.animal1);
        animalList.add(R.drawable.animal2);
        animalList.add(R.drawable.animal3);
        animalList.add(R.drawable.animal4);
        animalList.add(R.drawable.animal5);
        animalList.add(R.drawable.animal6);
        animalList.add(R.drawable.animal7);
        animalList.add(R.drawable.animal8);
        animalList.add(R.drawable.animal9);
        animalList.add(R.drawable.animal10);
        animalList.add(R.drawable.animal11);
        animalList.add(R.drawable.animal12);
        animalList.add(R.drawable.animal13);
        animalList.add(R.drawable.animal14);
        animalList.add(R.drawable.animal15);
        animalList.add(R.drawable.animal16);
        animalList.add(R.drawable.animal17);
        animalList.add(R.drawable.animal18);
        animalList.add(R.drawable.animal19);
        animalList.add(R.drawable.animal20);
        animalList.add(R.drawable.animal21);
    }

    /**
     * Fills the beard category with 30 drawable ids in strip order.
     */
    private void setArraylistForBeard() {
        beardList.clear();
        beardList.add(R.drawable.beard1);
        beardList.add(R.drawable.beard2);
        beardList.add(R.drawable.beard3);
        beardList.add(R.drawable.beard4);
        beardList.add(R.drawable.beard5);
        beardList.add(R.drawable.beard6);
        beardList.add(R.drawable.beard7);
        beardList.add(R.drawable.beard8);
        beardList.add(R.drawable.beard9);
        beardList.add(R.drawable.beard10);
        beardList.add(R.drawable.beard11);
        beardList.add(R.drawable.beard12);
        beardList.add(R.drawable.beard13);
        beardList.add(R.drawable.beard14);
        beardList.add(R.drawable.beard15);
        beardList.add(R.drawable.beard16);
        beardList.add(R.drawable.beard17);
        beardList.add(R.drawable.beard18);
        beardList.add(R.drawable.beard19);
        beardList.add(R.drawable.beard20);
        beardList.add(R.drawable.beard21);
        beardList.add(R.drawable.beard22);
        beardList.add(R.drawable.beard23);
        beardList.add(R.drawable.beard24);
        beardList.add(R.drawable.beard25);
        beardList.add(R.drawable.beard26);
        beardList.add(R.drawable.beard27);
        beardList.add(R.drawable.beard28);
        beardList.add(R.drawable.beard29);
        beardList.add(R.drawable.beard30);
    }

    /**
     * Fills the cap category with 26 drawable ids in strip order.
     */
    private void setArraylistForCap() {
        capList.clear();
        capList.add(R.drawable.cap1);
        capList.add(R.drawable.cap2);
        capList.add(R.drawable.cap3);
        capList.add(R.drawable.cap4);
        capList.add(R.drawable.cap5);
        capList.add(R.drawable.cap6);
        capList.add(R.drawable.cap7);
        capList.add(R.drawable.cap8);
        capList.add(R.drawable.cap9);
        capList.add(R.drawable.cap10);
        capList.add(R.drawable.cap11);
        capList.add(R.drawable.cap12);
        capList.add(R.drawable.cap13);
        capList.add(R.drawable.cap14);
        capList.add(R.drawable.cap15);
        capList.add(R.drawable.cap16);
        capList.add(R.drawable.cap17);
        capList.add(R.drawable.cap18);
        capList.add(R.drawable.cap19);
        capList.add(R.drawable.cap20);
        capList.add(R.drawable.cap21);
        capList.add(R.drawable.cap22);
        capList.add(R.drawable.cap23);
        capList.add(R.drawable.cap24);
        capList.add(R.drawable.cap25);
        capList.add(R.drawable.cap26);
    }

    /**
     * Fills the eye category with 27 drawable ids in strip order.
     */
    private void setArraylistForEye() {
        eyeList.clear();
        eyeList.add(R.drawable.eye1);
        eyeList.add(R.drawable.eye2);
        eyeList.add(R.drawable.eye3);
        eyeList.add(R.drawable.eye4);
        eyeList.add(R.drawable.eye5);
        eyeList.add(R.drawable.eye6);
        eyeList.add(R.drawable.eye7);
        eyeList.add(R.drawable.eye8);
        eyeList.add(R.drawable.eye9);
        eyeList.add(R.drawable.eye10);
        eyeList.add(R.drawable.eye11);
        eyeList.add(R.drawable.eye12);
        eyeList.add(R.drawable.eye13);
        eyeList.add(R.drawable.eye14);
        eyeList.add(R.drawable.eye15);
        eyeList.add(R.drawable.eye16);
        eyeList.add(R.drawable.eye17);
        eyeList.add(R.drawable.eye18);
        eyeList.add(R.drawable.eye19);
        eyeList.add(R.drawable.eye20);
        eyeList.add(R.drawable.eye21);
        eyeList.add(R.drawable.eye22);
        eyeList.add(R.drawable.eye23);
        eyeList.add(R.drawable.eye24);
        eyeList.add(R.drawable.eye25);
        eyeList.add(R.drawable.eye26);
        eyeList.add(R.drawable.eye27);
    }

    /**
     * Fills the hair category with 26 drawable ids in strip order.
     */
    private void setArraylistForHair() {
        hairList.clear();
        hairList.add(R.drawable.hair1);
        hairList.add(R.drawable.hair2);
        hairList.add(R.drawable.hair3);
        hairList.add(R.drawable.hair4);
        hairList.add(R.drawable.hair5);
        hairList.add(R.drawable.hair6);
        hairList.add(R.drawable.hair7);
        hairList.add(R.drawable.hair8);
        hairList.add(R.drawable.hair9);
        hairList.add(R.drawable.hair10);
        hairList.add(R.drawable.hair11);
        hairList.add(R.drawable.hair12);
        hairList.add(R.drawable.hair13);
        hairList.add(R.drawable.hair14);
        hairList.add(R.drawable.hair15);
        hairList.add(R.drawable.hair16);
        hairList.add(R.drawable.hair17);
        hairList.add(R.drawable.hair18);
        hairList.add(R.drawable.hair19);
        hairList.add(R.drawable.hair20);
        hairList.add(R.drawable.hair21);
        hairList.add(R.drawable.hair22);
        hairList.add(R.drawable.hair23);
        hairList.add(R.drawable.hair24);
        hairList.add(R.drawable.hair25);
        hairList.add(R.drawable.hair26);
    }

    /**
     * Fills the mustache category with 14 drawable ids in strip order.
     */
    private void setArraylistForMustache() {
        mustacheList.clear();
        mustacheList.add(R.drawable.mustache1);
        mustacheList.add(R.drawable.mustache2);
        mustacheList.add(R.drawable.mustache3);
        mustacheList.add(R.drawable.mustache4);
        mustacheList.add(R.drawable.mustache5);
        mustacheList.add(R.drawable.mustache6);
        mustacheList.add(R.drawable.mustache7);
        mustacheList.add(R.drawable.mustache8);
        mustacheList.add(R.drawable.mustache9);
        mustacheList.add(R.drawable.mustache10);
        mustacheList.add(R.drawable.mustache11);
        mustacheList.add(R.drawable.mustache12);
        mustacheList.add(R.drawable.mustache13);
        mustacheList.add(R.drawable.mustache14);
    }

    /**
     * Fills the glasses category with 30 drawable ids in strip order.
     */
    private void setArraylistForGlasses() {
        glassesList.clear();
        glassesList.add(R.drawable.glasses1);
        glassesList.add(R.drawable.glasses2);
        glassesList.add(R.drawable.glasses3);
        glassesList.add(R.drawable.glasses4);
        glassesList.add(R.drawable.glasses5);
        glassesList.add(R.drawable.glasses6);
        glassesList.add(R.drawable.glasses7);
        glassesList.add(R.drawable.glasses8);
        glassesList.add(R.drawable.glasses9);
        glassesList.add(R.drawable.glasses10);
        glassesList.add(R.drawable.glasses11);
        glassesList.add(R.drawable.glasses12);
        glassesList.add(R.drawable.glasses13);
        glassesList.add(R.drawable.glasses14);
        glassesList.add(R.drawable.glasses15);
        glassesList.add(R.drawable.glasses16);
        glassesList.add(R.drawable.glasses17);
        glassesList.add(R.drawable.glasses18);
        glassesList.add(R.drawable.glasses19);
        glassesList.add(R.drawable.glasses20);
        glassesList.add(R.drawable.glasses21);
        glassesList.add(R.drawable.glasses22);
        glassesList.add(R.drawable.glasses23);
        glassesList.add(R.drawable.glasses24);
        glassesList.add(R.drawable.glasses25);
        glassesList.add(R.drawable.glasses26);
        glassesList.add(R.drawable.glasses27);
        glassesList.add(R.drawable.glasses28);
        glassesList.add(R.drawable.glasses29);
        glassesList.add(R.drawable.glasses30);
    }

    /**
     * Clears edit mode on the previous sticker, if any, before setting it on the new one, so at
     * most one sticker is in edit mode after this call.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }


    /**
     * Shared by every toolbar and frame click handler; before any sticker exists mCurrentView is
     * null and the call does nothing.
     */
    OnTouch onTouch = new OnTouch() {
        @Override
        public void removeBorder() {
            if (mCurrentView != null) {
                mCurrentView.setInEdit(false);
            }
        }
    };

    /**
     * Adds 18 copies of one thumbnail, so the strip shows positions 0 to 17 and the position alone
     * picks the effect. Each call appends another 18, so it runs once, from onCreate.
     */
    private void setEffectList() {
        for (int i = 0; i < 18; i++) {

            effectList.add(R.drawable.effect_thumb);
        }
        effectAdapter = new EffectAdapter(EditActivity.this, effectList);
        hlv_effect.setAdapter(effectAdapter);

        hlv_effect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter records the chosen position and then redraws, which lets it mark the
                // selected thumbnail.
                effectAdapter.selectedPosition(position);
                effectAdapter.notifyDataSetChanged();

                // Effects are applied to iv_img only, which keeps iv_img_org unfiltered for the
                // compare button. Position 0 removes any effect; most other positions call the
                // method with the same number, but some do not, for example position 3 calls
                // applyEffect22 and position 8 calls applyEffect21.
                if (position == 0) {
                    Effects.applyEffectNone(iv_img);
                } else if (position == 1) {
                    Effects.applyEffect1(iv_img);
                } else if (position == 2) {
                    Effects.applyEffect2(iv_img);
                } else if (position == 3) {
                    Effects.applyEffect22(iv_img);
                } else if (position == 4) {
                    Effects.applyEffect4(iv_img);
                } else if (position == 5) {
                    Effects.applyEffect5(iv_img);
                } else if (position == 6) {
                    Effects.applyEffect6(iv_img);
                } else if (position == 7) {
                    Effects.applyEffect7(iv_img);
                } else if (position == 8) {
                    Effects.applyEffect21(iv_img);
                } else if (position == 9) {
                    Effects.applyEffect9(iv_img);
                } else if (position == 10) {
                    Effects.applyEffect10(iv_img);
                } else if (position == 11) {
                    Effects.applyEffect20(iv_img);
                } else if (position == 12) {
                    Effects.applyEffect12(iv_img);
                } else if (position == 13) {
                    Effects.applyEffect19(iv_img);
                } else if (position == 14) {
                    Effects.applyEffect14(iv_img);
                } else if (position == 15) {
                    Effects.applyEffect15(iv_img);
                } else if (position == 16) {
                    Effects.applyEffect16(iv_img);
                } else if (position == 17) {
                    Effects.applyEffect17(iv_img);
                } else if (position == 18) {
                    Effects.applyEffect18(iv_img);
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // SaveActivity returning OK ends this screen as well and passes OK back to whoever started
        // it.
        if (requestCode == 300 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == FLAG_ADD_TEXT && resultCode == RESULT_OK) {

            // The text bitmap is faded by the shared alpha value and then doubled in size; for
            // example a 200 by 50 bitmap becomes 400 by 100. Passing false to createScaledBitmap
            // turns off bilinear filtering.
            Utils.textBitmap = adjustBitmapTransparancy(Utils.textBitmap, Utils.ealpha);
            Utils.textBitmap = Bitmap.createScaledBitmap(Utils.textBitmap, 2 * Utils.textBitmap.getWidth(), 2 * Utils.textBitmap.getHeight(), false);

            // Same wiring as addStickerView, except the sticker shows the text bitmap instead of a
            // drawable resource.
            final StickerView stickerView = new StickerView(this);
            stickerView.setBitmap(Utils.textBitmap);
            stickerView.setOperationListener(new StickerView.OperationListener() {
                @Override
                public void onDeleteClick() {
                    mStickers.remove(stickerView);
                    fl_sticker.removeView(stickerView);
                }

                @Override
                public void onEdit(StickerView stickerView) {
                    mCurrentView.setInEdit(false);
                    mCurrentView = stickerView;
                    mCurrentView.setInEdit(true);
                }

                @Override
                public void onTop(StickerView stickerView) {
                    // Same bring-to-end step as in addStickerView: nothing changes when the
                    // sticker is already last in mStickers.
                    int position = mStickers.indexOf(stickerView);
                    if (position == mStickers.size() - 1) {
                        return;
                    }
                    StickerView stickerTemp = (StickerView) mStickers.remove(position);
                    mStickers.add(mStickers.size(), stickerTemp);
                }
            });
            // The frame is again sized to iv_img and centred, so text and image stickers share the
            // same area.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    iv_img.getWidth(), iv_img.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            fl_sticker.setLayoutParams(params);
            fl_sticker.addView(stickerView);
            mStickers.add(stickerView);
            setCurrentEdit(stickerView);
        }
    }

    // change opacity of bitmap
    public Bitmap adjustBitmapTransparancy(Bitmap sourceBitmap, int alpha) {
        // A Canvas can only draw into a mutable bitmap, so an immutable source is replaced by a
        // mutable ARGB_8888 copy first.
        if (!sourceBitmap.isMutable()) {
            sourceBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }

        Canvas canvas = new Canvas(sourceBitmap);
        // The colour has only its alpha byte set, and DST_IN keeps the existing pixels scaled by
        // that alpha. Only the low eight bits of alpha count: 128 roughly halves the opacity of an
        // opaque pixel, and 300 is treated as 44.
        canvas.drawColor((alpha & 0xff) << 24, PorterDuff.Mode.DST_IN);
        return sourceBitmap;
    }
}
