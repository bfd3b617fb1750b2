package com.torvaro.mall.event;

/**
 * Posted by MainActivity when a login started for the share card comes back signed in.
 */
public class ShareCardEvent {
}
