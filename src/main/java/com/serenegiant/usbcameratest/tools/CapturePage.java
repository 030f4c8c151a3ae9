/*
 * onCreate parses the point count and ROI size from the intent, sets up the views and registers a
 * USBMonitor; once a device connects, the camera is opened and each preview frame is copied into
 * framePixels, frameWidth and frameHeight and shown with the ROI outline. A capture click checks
 * the field text, grabs a frame, reads the histograms from those shared frame fields and appends
 * the text and histograms to values and histograms together. When the count reaches total,
 * onCapturesDone takes over; onDestroy releases the camera and the monitor.
 */
package com.serenegiant.usbcameratest.tools;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.serenegiant.usb.IFrameCallback;
import com.serenegiant.usb.USBMonitor;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usbcameratest.R;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Captures N pictures from the USB camera. Each capture keeps the text of the field and the R, G
 * and B histograms of the ROI square at the centre of the picture. Subclasses name the field,
 * may check its text, and store the captures in onCapturesDone.
 */
public abstract class CapturePage extends Activity {

    protected String pts;
    protected String size;
    protected String local;
    protected String date;
    protected int total;
    protected int roi;

    /**
     * values.get(i) and histograms.get(i) describe the same capture, since capture() appends to
     * both at once.
     */
    protected ArrayList<String> values = new ArrayList<>();
    protected ArrayList<int[][]> histograms = new ArrayList<>();

    private ImageView imgCamera;
    private TextView txtCounter;
    private TextView txtStatus;
    private EditText txtValue;

    private USBMonitor mUSBMonitor;
    private UVCCamera mCamera;
    private int[] framePixels;
    private int frameWidth;
    private int frameHeight;

    /** The label shown beside the field, e.g. "Concentration". */
    protected abstract String fieldLabel();

    /** Called right after the last capture: store values and histograms, open the next page. */
    protected abstract void onCapturesDone();

    /** Returns null when the trimmed text may be captured, else the message to show. */
    protected String checkValue(String text) {

        // capture() trims first, so spaces alone count as empty; the label "Concentration" gives
        // "Please, fill in the concentration!".
        if (text.isEmpty())
            return "Please, fill in the " + fieldLabel().toLowerCase() + "!";

        return null;
    }

    /** Puts a default text into the field. */
    protected void prefill(String text) {

        // Valid only after onCreate has found the field.
        txtValue.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_capture);

        pts = getIntent().getStringExtra("pts");
        size = getIntent().getStringExtra("size");
        local = getIntent().getStringExtra("local");
        date = getIntent().getStringExtra("date");

        // A missing extra throws NullPointerException and bad text throws NumberFormatException;
        // both are RuntimeExceptions, so either one closes the page with the message before the
        // views or the monitor exist.
        try {
            total = Integer.parseInt(pts.trim());
            roi = Integer.parseInt(size.trim());
        } catch (RuntimeException e) {
            MessageBox("The number of points and the ROI size must be whole numbers!");
            finish();
            return;
        }

        imgCamera = (ImageView)findViewById(R.id.imgCamera);
        txtCounter = (TextView)findViewById(R.id.txtCounter);
        txtStatus = (TextView)findViewById(R.id.txtStatus);
        txtValue = (EditText)findViewById(R.id.txtValue);

        ((TextView)findViewById(R.id.txtFieldLabel)).setText(fieldLabel());
        // Shows the number of the next capture, so it starts at 1 of total.
        updateCounter();

        Button button = (Button) findViewById(R.id.btnCapture);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                capture();
            }
        });

        mUSBMonitor = new USBMonitor(this, new USBMonitor.OnDeviceConnectListener() {

            @Override
            public void onAttach(String deviceName) {

                txtStatus.setText("Camera attached: " + deviceName);
            }

            @Override
            public void onConnect(USBMonitor.UsbControlBlock ctrlBlock) {

                mCamera = new UVCCamera();
                mCamera.open(ctrlBlock);
                mCamera.setFrameCallback(frameCallback);

                if (mCamera.startPreview())
                    txtStatus.setText("Camera ready");
                else
                    txtStatus.setText(noPicture());
            }
        });
        mUSBMonitor.register();
    }

    /** Keeps the frame's pixels and shows them with the ROI square. */
    private final IFrameCallback frameCallback = new IFrameCallback() {

        @Override
        public void onFrame(ByteBuffer frame) {

            // The size is read for each frame and the array made to fit, so framePixels holds
            // width x height pixels of four frame bytes each; a shorter frame makes get throw
            // BufferUnderflowException.
            frameWidth = mCamera.getPreviewWidth();
            frameHeight = mCamera.getPreviewHeight();
            framePixels = new int[frameWidth * frameHeight];
            frame.asIntBuffer().get(framePixels);

            showFrame();
        }
    };

    private void showFrame() {

        Bitmap bitmap = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(framePixels, 0, frameWidth, 0, 0, frameWidth, frameHeight);

        // The ROI outline: white over black, so it shows on any colour.
        int width = Math.max(1, Math.max(frameWidth, frameHeight) / 200);
        int[] sq = RoiHistogram.square(frameWidth, frameHeight, roi);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(3 * width);
        canvas.drawRect(sq[0], sq[1], sq[2] - 1, sq[3] - 1, paint);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(width);
        canvas.drawRect(sq[0], sq[1], sq[2] - 1, sq[3] - 1, paint);

        imgCamera.setImageBitmap(bitmap);
    }

    private void capture() {

        String text = txtValue.getText().toString().trim();
        String msg = checkValue(text);

        // A rejected text stops the capture with nothing stored.
        if (msg != null) {
            MessageBox(msg);
            return;
        }

        // The capture takes a frame read now, not the one on show.
        if (mCamera == null || !mCamera.grabFrame()) {
            // Without a frame nothing is stored and the counter stays where it is.
            txtStatus.setText(noPicture());
            return;
        }

        values.add(text);
        histograms.add(RoiHistogram.compute(framePixels, frameWidth, frameHeight, roi));
        txtValue.setText("");
        txtStatus.setText("Captured " + values.size() + " of " + total);

        // With total 5, captures 1 to 4 advance the counter and the fifth calls onCapturesDone; a
        // total of 0 or less ends at the first capture.
        if (values.size() < total)
            updateCounter();
        else
            onCapturesDone();
    }

    private void updateCounter() {

        txtCounter.setText("Capture " + (values.size() + 1) + " of " + total);
    }

    private String noPicture() {

        return "No picture: set " + UVCCamera.PICTURE_PROPERTY + " to an image file";
    }

    // MessageBox -----------------------------------------------------------------------
    private void MessageBox(String msg) {

        // The application context keeps the toast showing when onCreate finishes the page right
        // after calling this.
        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {

        // Both are checked for null because the camera exists only after onConnect, and the
        // monitor is missing when onCreate returns early.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.destroy();
            mCamera = null;
        }
        if (mUSBMonitor != null)
            mUSBMonitor.unregister();

        super.onDestroy();
    }
}
