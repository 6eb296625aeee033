/*
 * Names accepted by AdController.createFragment after upper-casing; each maps to one fragment, and
 * the four BANNERWALL constants all map to BannerWallFragment.
 */
package android.com.sidheinteractive.sif.DR.utils;

public enum Step {
    AGESTEP,
    ANSWERSTEP,
    APPWALLSTEP,
    FINALSTEP,
    CHECKSTEP,
    FORTUNESTEP,
    FINALDOWNLOADSTEP,
    TIMERSTEP,
    LASTSTEP,
    BANNERWALLONE,
    BANNERWALLTWO,
    BANNERWALLTHREE,
    BANNERWALLFOUR,
    FULLSCREENSTEP,
    BANNERSTEP,
    APPWALLCOINSSTEP
}
