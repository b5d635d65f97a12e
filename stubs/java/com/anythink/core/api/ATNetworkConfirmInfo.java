package com.anythink.core.api;

/**
 * Stand-in for the anythink SDK's ATNetworkConfirmInfo, the download confirmation of an app ad.
 * The stand-in serves no app ads, so it never hands one out.
 */
public class ATNetworkConfirmInfo {
}
