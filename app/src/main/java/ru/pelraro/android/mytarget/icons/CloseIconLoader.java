/*
 * Returns the close-button bitmap. It decodes the embedded PNG only when the shared BitmapCache
 * has nothing under its key, and it stores the decoded result there for later calls.
 */
package ru.pelraro.android.mytarget.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import ru.pelraro.android.mytarget.core.utils.BitmapCache;

public final class CloseIconLoader {
    public static Bitmap loadCloseIcon(Context context) {
        // A cache hit is returned as stored, whatever density the given context has.
        Bitmap mBitmap = BitmapCache.getInstance().get("myTargetCloseIcon");

        if (mBitmap == null) {
            // Embedded PNG drawn for xhdpi, scaled to the screen density
            byte[] byteArray = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAADkAAAA5CAMAAAC7xnO3AAAAh1BMVEUAAAAAAAAODg52dnb8/PzR0dH+/v7///9cXFz+/v7///////+urq7///87Ozv7+/seHh6oqKhxcXHi4uL////////////////p6enX19f///+7u7uOjo4nJyf////////////////////////////////////n5+exsbFnZ2f///8aGhr////Z+xC/AAAALHRSTlOAAISn/dn4Y5z74Lu3kpHwiLaj1vfw29PTx7+5rYpbNCkkDgYEo8npxKCih+zUVHsAAAHASURBVEjHlNFXcuMwAATRMegFmKNyTo7b9z+fU9kWKYKS+xtvgCrorq+9y5LJOCIaT5LM7XvP9MhtFtMuzrbX5clNgWi2XIX5ulzn4Wo5i4CpOw3LTQx2HhidZ4K5hXgzIHcLKKpSl5VVAYudT7oRNjXqz6SWkeuVxwdocvnLG3g9XspDAqmGSyE5dOXhEVvrWrXl8dCWx4Qi1PXCguTYkg/YFvRTy+u5dFDrtmpwv3I3ItWtpYx2P3JBo9trWHzLDTbX7eWWzZc8xaT6Synx6VM6CvMnaQrcp5xS6bz/9bWhiumH3GJLnffMvy4NnlqfVlq27zJjrlYv910a3HeeNSd7lzFB94YODS6niO+0JzLyUB+UidjLMZM81AelGU4ZS3moH2pJpoSVBuhLL9SKRBNCDdCqFypkojG5Bqjp380ZK2ItL30y6m9NJCjl6Rmat9br3QRgGAbCcOEFskNwp/3nC6gMnBI+3LgzQq+7X+HrVTXHrM4yxBzz7FxDnnNt+w21/erniv30GfK59V3h/XRN+K1D661DrH2ut67x7CvsZe6f7NnKCdvZhHmIGQy5b9/Kmsy3ytTM8cduB79XHuAaRA2hai6cAAAAAElFTkSuQmCC", Base64.DEFAULT);
	        BitmapFactory.Options options = new BitmapFactory.Options();
	        options.inDensity = 320;
	        // The decoded bitmap is scaled by the ratio of device density to 320. On a 480 dpi
	        // screen each side grows by 480/320 = 1.5.
	        options.inTargetDensity = context.getResources().getDisplayMetrics().densityDpi;
	        mBitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length, options);
	        // Whatever decodeByteArray returns is cached under the same key, so later calls skip
	        // decoding.
	        BitmapCache.getInstance().put("myTargetCloseIcon", mBitmap);
		}
        return mBitmap;
    }
}
