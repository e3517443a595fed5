package app.photo.video.editor.valentinecouplephotosuit.splashexit.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import app.photo.video.editor.valentinecouplephotosuit.R;
import app.photo.video.editor.valentinecouplephotosuit.activity.EditActivity;

/**
 * Shows the image just saved. Share sends it on; Home closes the editor screens (RESULT_OK) and
 * back returns to the editor.
 */
public class SaveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        ImageView ivSaved = findViewById(R.id.ivSaved);
        ivSaved.setImageBitmap(BitmapFactory.decodeFile(EditActivity.urlForShareImage));

        findViewById(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // File Uris are refused across apps from API 24 on, so the file goes out through
                // the FileProvider that the manifest declares.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SaveActivity.this,
                        getPackageName() + ".provider", EditActivity.file));
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, getString(R.string.share)));
            }
        });
        findViewById(R.id.tvHome).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
