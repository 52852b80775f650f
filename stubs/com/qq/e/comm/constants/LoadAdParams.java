package com.qq.e.comm.constants;

/** Stand-in for the ad SDK (not available): the parameters an ad is loaded with. */
public class LoadAdParams {
}
