// Stands in for Umeng social's QZoneShareContent: what is shared to QZone.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
