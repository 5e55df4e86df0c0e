package com.sun.symon.base.beans;

/**
 Thread that runs a shell's command loop.
*/
class CommandLoopThread extends Thread {
  // attached shell
  private final BcShell shell;

  // constructor
  CommandLoopThread(BcShell shell, String name) {
    super(name);
    this.shell = shell;
  }

  // run the shell's command loop
  public void run() {
    shell.runCmdLoop();
  }
}
