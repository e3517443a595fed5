/*
 * Each picker strip and the SeekBar changes one style setting and the live preview in etText
 * straight away. Font, colour and background are kept in fields, so renderText draws with whatever
 * was picked last. Opacity is not baked into the bitmap: it goes only to Utils.ealpha and the
 * preview's alpha. Done works only once the trimmed text is non-empty, and then returns RESULT_OK.
 */
package app.photo.video.editor.valentinecouplephotosuit.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.adapter.ColorAdapter;
import app.photo.video.editor.valentinecouplephotosuit.adapter.FontAdapter;
import app.photo.video.editor.valentinecouplephotosuit.adapter.textBgAdapter;
import app.photo.video.editor.valentinecouplephotosuit.other.Utils;
import app.photo.video.editor.valentinecouplephotosuit.view.HorizontalListView;

/**
 * Text screen: the text is styled with a font, a colour, a background and an opacity, shown in
 * the text field as it is chosen. Done renders it into Utils.textBitmap for EditActivity, which
 * applies Utils.ealpha.
 */
public class AddTextActivity extends AppCompatActivity {
    /**
     * The strip's click position indexes this array directly, so it must stay in the same order as
     * the rows FontAdapter shows.
     */
    private static final String[] FONTS = {"fonts/DejaVuSans.ttf", "fonts/DejaVuSerif.ttf",
            "fonts/DejaVuSansMono.ttf", "fonts/DejaVuSans-Bold.ttf"};
    private static final int[] COLORS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.BLUE, Color.MAGENTA, Color.CYAN};
    // The first background is none; a transparent swatch shows the cell's plain white.
    private static final int[] BACKGROUNDS = {Color.TRANSPARENT, Color.BLACK, Color.RED,
            Color.YELLOW, Color.GREEN, Color.BLUE, Color.MAGENTA, Color.CYAN};
    EditText etText;
    private Typeface typeface = Typeface.DEFAULT;
    /**
     * The defaults are the first swatches, so the preview and the rendered bitmap agree even
     * before anything is picked.
     */
    private int textColor = COLORS[0];
    private int bgColor = BACKGROUNDS[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);
        etText = findViewById(R.id.etText);
        etText.setTextColor(textColor);

        HorizontalListView hlvFont = findViewById(R.id.hlvFont);
        hlvFont.setAdapter(new FontAdapter(this, FONTS));
        hlvFont.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A new Typeface is loaded from assets on every tap, even when the same font is
                // tapped again.
                typeface = Typeface.createFromAsset(getAssets(), FONTS[position]);
                etText.setTypeface(typeface);
            }
        });
        HorizontalListView hlvColor = findViewById(R.id.hlvColor);
        hlvColor.setAdapter(new ColorAdapter(this, COLORS));
        hlvColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                textColor = COLORS[position];
                etText.setTextColor(textColor);
            }
        });
        HorizontalListView hlvBg = findViewById(R.id.hlvBg);
        hlvBg.setAdapter(new textBgAdapter(this, BACKGROUNDS));
        hlvBg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bgColor = BACKGROUNDS[position];
                etText.setBackgroundColor(bgColor);
            }
        });

        SeekBar sbOpacity = findViewById(R.id.sbOpacity);
        // Seeds Utils.ealpha from the bar's starting progress, so if the slider is never touched
        // the editor still gets the value the layout starts at, not one left over from an earlier
        // visit.
        Utils.ealpha = sbOpacity.getProgress();
        sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Utils.ealpha = progress;
                // Dividing by 255f maps progress onto View alpha, so progress 128 gives a preview
                // alpha of about 0.50.
                etText.setAlpha(progress / 255f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.tvDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes text that is only spaces count as empty, and the trimmed string
                // is the one drawn.
                String text = etText.getText().toString().trim();
                if (text.isEmpty()) {
                    Toast.makeText(AddTextActivity.this, "Please enter text.", Toast.LENGTH_SHORT).show();
                    return;
                }
                Utils.textBitmap = renderText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text on its background colour into a bitmap just big enough to hold it.
     */
    private Bitmap renderText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        // The bitmap uses etText's pixel text size, so the rendered text matches the preview in
        // size.
        paint.setTextSize(etText.getTextSize());
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Padding is a quarter of the text size on every side; at size 40 it is 10, so the bitmap
        // is ceil(width)+20 by ceil(descent-ascent)+20 pixels.
        int padding = (int) (paint.getTextSize() / 4);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * padding,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * padding, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // With the transparent background the bitmap stays clear, since a new ARGB_8888 bitmap
        // starts transparent.
        canvas.drawColor(bgColor);
        // Ascent is negative, so padding minus ascent puts the baseline one ascent below the top
        // padding; with ascent -37 and padding 10 the baseline sits at y 47.
        canvas.drawText(text, padding, padding - metrics.ascent, paint);
        return bitmap;
    }
}
