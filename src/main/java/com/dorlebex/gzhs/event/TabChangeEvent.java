/*
 * Carries one int through EventBus to MainActivity.onEventMainThread, which picks the tab and the
 * news page from it.
 */
package com.dorlebex.gzhs.event;

/**
 * 切换底部tab，position 为 MainAdapter 中栏目的类型
 */
public class TabChangeEvent {
    private int position;

    public TabChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
