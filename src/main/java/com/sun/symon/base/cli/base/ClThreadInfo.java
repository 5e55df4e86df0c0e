/*
 * Extends command info with a state for a background command: it starts in STATE_START and is
 * moved to kill, end or error by package code calling setState.
 */
package com.sun.symon.base.cli.base;

public class ClThreadInfo extends ClCommandInfo {

  final static int STATE_START = 2;
  final static int STATE_KILL = 3;
  final static int STATE_END = 4;
  final static int STATE_ERROR = 5;

  private int state_;

  public ClThreadInfo(ClSession session, String command, String param) {
    super(session, command, param);
    setState(STATE_START);
  }

  public int getState() {
    return state_;
  }

  void setState(int state) {
    state_ = state;
  }
}
