/*
 * Reports the largest texture size the GPU supports: once the holder says the surface exists, it
 * reads GL_MAX_TEXTURE_SIZE through the EGL context current on that thread and passes the value to
 * the listener given at construction.
 */
package mmm.slpck.sookmyung.ui.main;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * 최대 텍스쳐 값을 구한다.<br/>
 * {@link GetMaxTextureSizeSurfaceView.OnSurfaceCreatedListener#onSurfaceCreated(int)}에서 확인
 */
public class GetMaxTextureSizeSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnSurfaceCreatedListener {
        /**
         * 텍스처 사이즈를 가져왔을 때 호출되는 콜백
         *
         * @param size 텍스쳐 사이즈
         */
        public void onSurfaceCreated(int size);
    }

    private OnSurfaceCreatedListener mListener;

    public GetMaxTextureSizeSurfaceView(Context context, OnSurfaceCreatedListener listener) {
        super(context);
        mListener = listener;
        // Registering itself as the holder callback is what makes surfaceCreated run at all.
        this.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        EGL10 egl = (EGL10) EGLContext.getEGL();
        // This view creates no EGL context itself; it relies on one already being current.
        EGLContext eglContext = egl.eglGetCurrentContext();
        GL10 gl10 = (GL10) eglContext.getGL();

        IntBuffer intBuffer = IntBuffer.allocate(1);

        // The query writes a single int into the one-slot buffer, which get() then reads.
        gl10.glGetIntegerv(GL10.GL_MAX_TEXTURE_SIZE, intBuffer);
        int texSize = intBuffer.get();

        // With a null listener, the size is discarded.
        if(mListener != null) mListener.onSurfaceCreated(texSize);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {}

}
