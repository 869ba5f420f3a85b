/*
 * Thin wrappers over the shared Picasso instance that build a load request for a URI, optionally
 * add GrayscaleTransformation, and either return the request for further setup or start loading it
 * into an ImageView.
 */
package pl.bclogic.kuponylite.utils;

import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ImageLoader {
    public static RequestCreator load(Uri uri) {
        return load(uri, false);
    }

    public static RequestCreator load(Uri uri, boolean grayscale) {
        RequestCreator result = Picasso.get().load(uri);
        if (grayscale) result.transform(new GrayscaleTransformation());
        return result;
    }

    public static void loadInto(Uri uri, ImageView imageView) {
        loadInto(uri, imageView, false);
    }

    public static void loadInto(Uri uri, ImageView imageView, boolean grayscale) {
        load(uri, grayscale).into(imageView);
    }
}
