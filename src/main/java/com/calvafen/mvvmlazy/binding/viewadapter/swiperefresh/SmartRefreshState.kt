package com.calvafen.mvvmlazy.binding.viewadapter.swiperefresh

/** What a SmartRefreshLayout is told when a refresh or a load-more ends. */
enum class SmartRefreshState { REFRESH_FINISH, LOAD_MORE_FINISH, NO_MORE_DATA }
