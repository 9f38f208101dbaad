/*
 * Stand-in for a sound card, for machines that have none: MicroEmulator's
 * players open a Java Sound clip, and without a card there is no line to
 * open. Its one mixer gives clips that take the audio and drop it; a clip
 * runs for as long as its audio lasts, then stops as a real one does.
 */
package javasound;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

public class SilentMixerProvider extends MixerProvider {

    private static final Mixer.Info INFO = new Mixer.Info("Silent", "stubs", "drops the audio", "1") {
    };

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {INFO};
    }

    public Mixer getMixer(Mixer.Info info) {
        return (Mixer) proxy(Mixer.class, new InvocationHandler() {
            public Object invoke(Object mixer, Method m, Object[] args) {
                String name = m.getName();
                if (name.equals("getMixerInfo")) {
                    return INFO;
                } else if (name.equals("isLineSupported")) {
                    return Boolean.valueOf(((Line.Info) args[0]).getLineClass() == Clip.class);
                } else if (name.equals("getLine")) {
                    // Every requested Line.Info, supported or not, gets a new silent clip, whereas
                    // a real mixer throws IllegalArgumentException for a line it does not support.
                    return proxy(Clip.class, new SilentClip());
                } else if (name.equals("getSourceLineInfo") && args == null) {
                    return new Line.Info[] {new DataLine.Info(Clip.class, null)};
                }
                // Other mixer methods, open among them, do nothing and give zero values, so isOpen
                // stays false after open, unlike on a real mixer.
                return nothing(m);
            }
        });
    }

    static Object proxy(Class type, InvocationHandler handler) {
        return Proxy.newProxyInstance(SilentMixerProvider.class.getClassLoader(), new Class[] {type}, handler);
    }

    // what a method that does nothing here returns
    static Object nothing(Method m) {
        Class type = m.getReturnType();
        if (type == boolean.class) {
            return Boolean.FALSE;
        } else if (type == int.class) {
            return new Integer(0);
        } else if (type == long.class) {
            return new Long(0);
        } else if (type == float.class) {
            return new Float(0);
        } else if (type.isArray()) {
            return java.lang.reflect.Array.newInstance(type.getComponentType(), 0);
        }
        return null;
    }

    /** A clip that keeps the time of its audio and drops the sound. */
    static class SilentClip implements InvocationHandler {
        private AudioFormat format;
        private long frames = 0;
        private boolean open = false;
        private long startedAt = -1;
        private long offset = 0;
        private Vector listeners = new Vector();

        public synchronized Object invoke(Object clip, Method m, Object[] args) throws Exception {
            String name = m.getName();
            // Only open(AudioInputStream) is handled. open(format, data, offset, size) falls
            // through to nothing and leaves the clip closed, where a real Clip would open with
            // that data.
            if (name.equals("open") && args != null && args.length == 1) {
                AudioInputStream in = (AudioInputStream) args[0];
                format = in.getFormat();
                ByteArrayOutputStream audio = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0;) {
                    audio.write(buffer, 0, n);
                }
                frames = audio.size() / Math.max(1, format.getFrameSize());
                open = true;
                fire((Line) clip, LineEvent.Type.OPEN);
            } else if (name.equals("start") || name.equals("loop")) {
                // loop is treated as start: the clip runs its length once and stops, ignoring the
                // loop count and loop points that a real Clip repeats.
                startedAt = System.currentTimeMillis();
                fire((Line) clip, LineEvent.Type.START);
                stopAtEnd((Line) clip, startedAt);
            } else if (name.equals("stop")) {
                stop((Line) clip);
            } else if (name.equals("close")) {
                stop((Line) clip);
                open = false;
                fire((Line) clip, LineEvent.Type.CLOSE);
            } else if (name.equals("isOpen")) {
                return Boolean.valueOf(open);
            } else if (name.equals("isRunning") || name.equals("isActive")) {
                return Boolean.valueOf(startedAt >= 0);
            } else if (name.equals("getFormat")) {
                return format;
            } else if (name.equals("getFrameLength")) {
                return new Integer((int) frames);
            } else if (name.equals("getMicrosecondLength")) {
                return new Long(length());
            } else if (name.equals("getMicrosecondPosition")) {
                return new Long(position());
            } else if (name.equals("setMicrosecondPosition")) {
                offset = ((Long) args[0]).longValue();
            } else if (name.equals("addLineListener")) {
                listeners.addElement(args[0]);
            } else if (name.equals("removeLineListener")) {
                listeners.removeElement(args[0]);
            } else if (name.equals("getLineInfo")) {
                return new DataLine.Info(Clip.class, format);
            } else {
                return nothing(m);
            }
            return null;
        }

        private long length() {
            return (format == null) ? 0 : (long) (frames * 1000000L / format.getFrameRate());
        }

        private long position() {
            return Math.min(length(), offset + (startedAt < 0 ? 0 : (System.currentTimeMillis() - startedAt) * 1000));
        }

        private void stop(Line clip) {
            if (startedAt >= 0) {
                offset = position();
                startedAt = -1;
                fire(clip, LineEvent.Type.STOP);
            }
        }

        private void stopAtEnd(final Line clip, final long run) {
            final long left = (length() - offset) / 1000;
            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(Math.max(0, left));
                    } catch (InterruptedException e) {
                    }
                    synchronized (SilentClip.this) {
                        if (startedAt == run) {
                            SilentClip.this.stop(clip);
                        }
                    }
                }
            }.start();
        }

        private void fire(Line clip, LineEvent.Type type) {
            for (int i = 0; i < listeners.size(); i++) {
                ((LineListener) listeners.elementAt(i)).update(new LineEvent(clip, type, (long) (position() * format.getFrameRate() / 1000000)));
            }
        }
    }
}
