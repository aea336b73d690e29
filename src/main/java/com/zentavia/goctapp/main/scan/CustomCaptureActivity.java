package com.zentavia.goctapp.main.scan;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 二维码扫描界面
 *
 * The zxing-android-embedded capture screen (DecoratedBarcodeView driven by CaptureManager, which
 * also asks for the camera permission). Started through
 * IntentIntegrator.setCaptureActivity(CustomCaptureActivity.class); the result goes back to the
 * starting activity as the standard zxing result intent ("SCAN_RESULT" extra), read with
 * IntentIntegrator.parseActivityResult(resultCode, data).
 */
public class CustomCaptureActivity extends CaptureActivity {
}
