package com.beldevo.network.host;

import android.opengl.GLSurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowGLSurfaceView;

/**
 * Stands in for Android's GL thread, which Robolectric never runs: register it with
 * {@code @Config(shadows = GLSurfaceViewShadow.class)}. While the view is attached to a window
 * (its surface exists) a thread of its own calls the renderer's onSurfaceCreated and
 * onSurfaceChanged (the view's size) once, then onDrawFrame: once at the start, then on each
 * requestRender, or every 16 ms in RENDERMODE_CONTINUOUSLY. Detaching the view ends the thread;
 * attaching it again starts a new one (a new surface: onSurfaceCreated again). There is no EGL
 * context: the renderer gets null for its GL10 and EGLConfig.
 */
@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowGLSurfaceView {
	@RealObject
	private GLSurfaceView m_View;
	private final Object m_Lock = new Object();
	private GLSurfaceView.Renderer m_Renderer = null;
	private int m_iRenderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
	private boolean m_bRequestRender = true;
	/** The GL thread of the current surface; null while the view is detached. */
	private Thread m_Thread = null;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		synchronized (m_Lock) {
			if (m_Renderer != null) {
				throw new IllegalStateException("setRenderer has already been called for this instance.");
			}
			m_Renderer = renderer;
		}
		m_View.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
				startThread();
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				stopThread();
			}
		});
		if (m_View.isAttachedToWindow()) {
			startThread();
		}
	}

	@Implementation
	protected void setRenderMode(int renderMode) {
		synchronized (m_Lock) {
			m_iRenderMode = renderMode;
			m_Lock.notifyAll();
		}
	}

	@Implementation
	protected int getRenderMode() {
		synchronized (m_Lock) {
			return m_iRenderMode;
		}
	}

	@Implementation
	protected void requestRender() {
		synchronized (m_Lock) {
			m_bRequestRender = true;
			m_Lock.notifyAll();
		}
	}

	private void startThread() {
		synchronized (m_Lock) {
			if (m_Thread != null || m_Renderer == null) {
				return;
			}
			m_bRequestRender = true;
			m_Thread = new Thread("GLThread (GLSurfaceViewShadow)") {
				@Override
				public void run() {
					guardedRun(this);
				}
			};
			m_Thread.setDaemon(true);
			m_Thread.start();
		}
	}

	private void stopThread() {
		synchronized (m_Lock) {
			m_Thread = null;
			m_Lock.notifyAll();
		}
	}

	private void guardedRun(Thread self) {
		m_Renderer.onSurfaceCreated(null, null);
		m_Renderer.onSurfaceChanged(null, m_View.getWidth(), m_View.getHeight());
		while (true) {
			boolean bContinuous;
			synchronized (m_Lock) {
				while (m_Thread == self && !m_bRequestRender && m_iRenderMode != GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
					try {
						m_Lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (m_Thread != self) {
					return;
				}
				m_bRequestRender = false;
				bContinuous = m_iRenderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY;
			}
			m_Renderer.onDrawFrame(null);
			if (bContinuous) {
				try {
					Thread.sleep(16);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
