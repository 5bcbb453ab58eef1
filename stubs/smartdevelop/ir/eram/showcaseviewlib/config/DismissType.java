// Stand-in for the GuideView tutorial-overlay library (smartdevelop.ir.eram.showcaseviewlib): DismissType.
package smartdevelop.ir.eram.showcaseviewlib.config;

/** Which touch closes a GuideView. */
public enum DismissType {
    /** Any touch. */
    anywhere
}
