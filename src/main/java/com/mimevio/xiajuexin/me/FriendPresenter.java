package com.mimevio.xiajuexin.me;

public class FriendPresenter implements IFriendContract.Presenter {

    private IFriendContract.View mFriendView;

    /**
     * Building the presenter also hands it to the view, so no separate setPresenter call is
     * needed.
     */
    public FriendPresenter(IFriendContract.View friendView) {
        mFriendView = friendView;
        mFriendView.setPresenter(this);
    }

    @Override
    public void start() {
        getFriendList();
    }

    @Override
    public void destory() {
        // After this, the presenter holds no view.
        mFriendView = null;
    }

    @Override
    public void getFriendList() {

    }
}
