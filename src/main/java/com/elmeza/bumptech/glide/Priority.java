package com.elmeza.bumptech.glide;

/**
 * 图片加载优先级，从高到低排列
 */
public enum Priority {

  //立即：尽快完成此请求
  IMMEDIATE,

  //高
  HIGH,

  //正常
  NORMAL,

  //低
  LOW
}
