/* Stand-in for the Mob SMSSDK event handler: receives the outcome of each SMSSDK request. */
package cn.smssdk;

public abstract class EventHandler {
    public abstract void afterEvent(int event, int result, Object data);
}
