/*
 * Encodes text into a ZXing BitMatrix by handing the stock QRCodeWriter two hints: a margin of 0
 * and UTF-8 as the character set.
 */
package mmm.slpck.sookmyung.custom;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * QR writer without the quiet zone, so the code fills the whole view.
 */
public class CustomQRCodeWriter {

    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, 0);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The format is passed straight through, and QRCodeWriter throws IllegalArgumentException
        // for anything other than QR_CODE.
        return new QRCodeWriter().encode(contents, format, width, height, hints);
    }
}
