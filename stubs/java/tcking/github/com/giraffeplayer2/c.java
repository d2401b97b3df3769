/*
 * Stand-in for the video player library's listener with empty bodies.
 */
package tcking.github.com.giraffeplayer2;

import tv.danmaku.ijk.media.player.IjkTimedText;

public class c implements h {
    public void a(int oldState, int newState) {}
    public void b(int oldState, int newState) {}
    public void c(int oldDisplayMode, int newDisplayMode) {}
    public void a(d player) {}
    public void b(d player) {}
    public void c(d player) {}
    public void d(d player) {}
    public void e(d player) {}
    public void f(d player) {}
    public void g(d player) {}
    public boolean a(d player, int what, int extra) { return false; }
    public boolean b(d player, int what, int extra) { return false; }
    public void a(d player, int percent) {}
    public void a(d player, IjkTimedText text) {}
    public void a(d player, String message) {}
    public void b(d player, int percent) {}
}
