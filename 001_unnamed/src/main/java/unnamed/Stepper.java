package unnamed;

public final class Stepper {

  public int mode = 3;

  public int valueA = -9999, valueB = -9999, valueC = -9999, valueD = -9999, valueE = -9999,
      scale = 0, step = 0;
  private int holdDelay = 0;
  private long startTime = 0L;
  private int repeatDelay = 0;
  private long lastTime = 0L;
  private boolean running = true;

  public int state = 0;

  public final int scaleValueA(int x) {
    return valueA - ((valueA - x) * 100 / scale) * step / 100;
  }

  public final int scaleValueB(int x) {
    return valueB - ((valueB - x) * 100 / scale) * step / 100;
  }

  public final int scaleValueC(int x) {
    return valueC - ((valueC - x) * 100 / scale) * step / 100;
  }

  public final int scaleValueD(int x) {
    return valueD - ((valueD - x) * 100 / scale) * step / 100;
  }

  public final void setScale(int x) {
    scale = x;
    step = scale;
  }

  public final int scaleValueE(int x) {
    return valueE - ((valueE - x) * 100 / scale) * step / 100;
  }

  public final void reset() {
    step = 0;
    startTime = 0L;
    lastTime = 0L;
  }

  public final void onPress(long l) {
    if (scale > 0) {
      if (mode == 1) {
        if (scale == step) step = 0;
      } else if (mode == 2) {
        if (scale == step) running = false;
      }
      if (!running && mode == 2) {
        onRelease(l);
        return;
      }
      if (scale > step) {
        advance(l, true);
      } else {
        state = 0;
        startTime = 0L;
        lastTime = 0L;
      }
    }
  }

  public final void onRelease(long l) {
    if (scale > 0) {
      if (mode == 1) {
        if (step == 0) step = scale;
      } else if (mode == 2) {
        if (step == 0) running = true;
      }
      if (running && mode == 2) {
        onPress(l);
        return;
      }
      if (step > 0) {
        advance(l, false);
      } else {
        state = 0;
        startTime = 0L;
        lastTime = 0L;
      }
    }
  }

  private void advance(long l, boolean inc) {
    state = mode;
    if (startTime == 0L) startTime = l;
    if (startTime + holdDelay <= l) {
      if (lastTime == 0L) lastTime = l;
      if (lastTime + repeatDelay <= l) {
        step = inc ? step + 1 : step - 1;
        lastTime = 0L;
      }
    }
  }

  public final void setProperty(String key, String value) {
    if (key.equals("A8")) valueA = Integer.parseInt(value);
    else {
      if (key.equals("Vq")) valueB = Integer.parseInt(value);
      else {
        if (key.equals("Bj")) setScale(Integer.parseInt(value));
        else {
          if (key.equals("xE")) valueC = Integer.parseInt(value);
          else {
            if (key.equals("st")) valueD = Integer.parseInt(value);
            else {
              if (key.equals("P2")) holdDelay = Integer.parseInt(value);
              else {
                if (key.equals("ZO")) step = Integer.parseInt(value);
                else {
                  if (key.equals("pK")) repeatDelay = Integer.parseInt(value);
                  else {
                    if (key.equals("eX")) Utils.readMode(this, value);
                    else {
                      if (key.equals("CY")) valueE = Integer.parseInt(value);
                      else {
                        AppState.log(2, 1, key, true);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  public final Object getProperty(String key) {
    Object obj = null;
    if (key.equals("A8")) {
      obj = new Integer(valueA);
    } else {
      if (key.equals("Vq")) {
        obj = new Integer(valueB);
      } else {
        if (key.equals("Bj")) {
          obj = new Integer(scale);
        } else {
          if (key.equals("xE")) {
            obj = new Integer(valueC);
          } else {
            if (key.equals("st")) {
              obj = new Integer(valueD);
            } else {
              if (key.equals("P2")) {
                obj = new Integer(holdDelay);
              } else {
                if (key.equals("ZO")) {
                  obj = new Integer(step);
                } else {
                  if (key.equals("pK")) {
                    obj = new Integer(repeatDelay);
                  } else {
                    if (key.equals("eX")) {
                      obj = Utils.writeMode(this);
                    } else {
                      if (key.equals("CY")) {
                        obj = new Integer(valueE);
                      } else {
                        AppState.log(2, 2, key, true);
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    return obj;
  }
}
