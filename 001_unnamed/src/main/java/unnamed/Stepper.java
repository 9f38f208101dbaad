/*
 * Counts an animation step between 0 and steps and interpolates integer values from stored start
 * values toward given targets. Through advance, stepForward and stepBack move step by one per call
 * once the hold and repeat delays have passed. mode picks the end behaviour: 1 wraps around, 2
 * reverses and bounces, any other value stops. state holds the mode while moving and 0 once
 * stopped.
 */
package unnamed;

public final class Stepper {

  public int mode = 3;

  public int fromX = -9999, fromY = -9999, fromWidth = -9999, fromHeight = -9999, fromOpacity = -9999,
      steps = 0, step = 0;
  private int holdDelay = 0;
  private long startTime = 0L;
  private int repeatDelay = 0;
  private long lastTime = 0L;
  private boolean running = true;

  public int state = 0;

  public final int interpolateX(int x) {
    // Step 0 gives fromX and step == steps gives about x; steps must not be 0. Example: fromX 0, x
    // 100, steps 3, step 1: -10000/3 = -3333, times 1 over 100 = -33, result 33; step 3 gives 99
    // because of truncation.
    return fromX - ((fromX - x) * 100 / steps) * step / 100;
  }

  public final int interpolateY(int x) {
    return fromY - ((fromY - x) * 100 / steps) * step / 100;
  }

  public final int interpolateWidth(int x) {
    return fromWidth - ((fromWidth - x) * 100 / steps) * step / 100;
  }

  public final int interpolateHeight(int x) {
    return fromHeight - ((fromHeight - x) * 100 / steps) * step / 100;
  }

  public final void setSteps(int x) {
    // Puts step at the end, so the interpolators return the targets until step moves back.
    steps = x;
    step = steps;
  }

  public final int interpolateOpacity(int x) {
    return fromOpacity - ((fromOpacity - x) * 100 / steps) * step / 100;
  }

  public final void reset() {
    step = 0;
    startTime = 0L;
    lastTime = 0L;
  }

  public final void stepForward(long time) {
    if (steps > 0) {
      if (mode == 1) {
        // Mode 1 wraps from the end to 0 and keeps counting up.
        if (steps == step) step = 0;
      } else if (mode == 2) {
        // Mode 2 at the end clears running, and the call below hands over to stepBack, which
        // counts down until step 0 sets running again.
        if (steps == step) running = false;
      }
      if (!running && mode == 2) {
        stepBack(time);
        return;
      }
      if (steps > step) {
        advance(time, true);
      } else {
        // Stopped at the end: state returns to 0 and the timers clear, so the next move waits the
        // hold delay afresh.
        state = 0;
        startTime = 0L;
        lastTime = 0L;
      }
    }
  }

  public final void stepBack(long time) {
    if (steps > 0) {
      if (mode == 1) {
        if (step == 0) step = steps;
      } else if (mode == 2) {
        if (step == 0) running = true;
      }
      if (running && mode == 2) {
        stepForward(time);
        return;
      }
      if (step > 0) {
        advance(time, false);
      } else {
        state = 0;
        startTime = 0L;
        lastTime = 0L;
      }
    }
  }

  private void advance(long time, boolean inc) {
    // Timestamps of 0 mean unset: the first call records startTime, nothing moves before holdDelay
    // has passed, then each step waits repeatDelay from the call that started its timer. With
    // repeatDelay 100 and calls at 1000, 1050 and 1100, the step changes at 1100.
    state = mode;
    if (startTime == 0L) startTime = time;
    if (startTime + holdDelay <= time) {
      if (lastTime == 0L) lastTime = time;
      if (lastTime + repeatDelay <= time) {
        step = inc ? step + 1 : step - 1;
        lastTime = 0L;
      }
    }
  }

  public final void setProperty(String key, String value) {
    if (key.equals("A8")) fromX = Integer.parseInt(value);
    else {
      if (key.equals("Vq")) fromY = Integer.parseInt(value);
      else {
        // Goes through setSteps, so step also moves to the end; a later "ZO" overrides that.
        if (key.equals("Bj")) setSteps(Integer.parseInt(value));
        else {
          if (key.equals("xE")) fromWidth = Integer.parseInt(value);
          else {
            if (key.equals("st")) fromHeight = Integer.parseInt(value);
            else {
              if (key.equals("P2")) holdDelay = Integer.parseInt(value);
              else {
                if (key.equals("ZO")) step = Integer.parseInt(value);
                else {
                  if (key.equals("pK")) repeatDelay = Integer.parseInt(value);
                  else {
                    if (key.equals("eX")) Utils.readMode(this, value);
                    else {
                      if (key.equals("CY")) fromOpacity = Integer.parseInt(value);
                      else {
                        // Unknown keys are logged as forced errors, code 1 here and code 2 in
                        // getProperty, which then returns null.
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
      obj = new Integer(fromX);
    } else {
      if (key.equals("Vq")) {
        obj = new Integer(fromY);
      } else {
        if (key.equals("Bj")) {
          obj = new Integer(steps);
        } else {
          if (key.equals("xE")) {
            obj = new Integer(fromWidth);
          } else {
            if (key.equals("st")) {
              obj = new Integer(fromHeight);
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
                        obj = new Integer(fromOpacity);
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
