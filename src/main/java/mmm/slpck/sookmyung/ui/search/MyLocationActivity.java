package mmm.slpck.sookmyung.ui.search;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * QR capture screen for the shelf codes, opened by BookLocationActivity.
 */
public class MyLocationActivity extends CaptureActivity {
}
