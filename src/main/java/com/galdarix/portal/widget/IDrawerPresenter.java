/*
 * Contract for a drawer presenter that receives menu clicks by group id and menu id.
 */
package com.galdarix.portal.widget;

public interface IDrawerPresenter {

    /**
     * 分发点击事件
     */

    public void dispatchEvent(int groupId, int menuId);

    /**
     * 获取presenter的实例
     */

    public IDrawerPresenter getInstance();
}
