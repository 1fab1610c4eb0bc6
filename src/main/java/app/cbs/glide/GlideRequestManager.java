/*
 * Replaces Glide's request manager so requests built through it use the subclassed builder and
 * options types. as is the single point where builders are created. asBitmap, asDrawable, asFile
 * and both load overloads call the parent and cast, relying on that factory. setRequestOptions
 * converts incoming options into GlideRequestOptions before storing them.
 */
package app.cbs.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Glide request manager class
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Example: a plain RequestOptions with centerCrop set is copied into a new
        // GlideRequestOptions through apply, keeping its settings while the stored type changes;
        // options already of the subclass pass through unchanged.
        RequestOptions newRequestOptions = requestOptions instanceof GlideRequestOptions
                ? requestOptions
                : new GlideRequestOptions().apply(requestOptions)
                ;
        super.setRequestOptions(newRequestOptions);
    }

    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        // Every typed builder comes from here, so the casts in asBitmap, asDrawable, asFile and load are valid when the
        // parent builds through as.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public GlideRequestBuilder<File> asFile() {
        return (GlideRequestBuilder<File>) super.asFile();
    }

    @Override
    public GlideRequestBuilder<Drawable> load(Uri uri) {
        return (GlideRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    public GlideRequestBuilder<Drawable> load(String string) {
        return (GlideRequestBuilder<Drawable>) super.load(string);
    }
}
