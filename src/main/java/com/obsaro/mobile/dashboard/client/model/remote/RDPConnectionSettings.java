/*
 * Holds the RDP session options as a Gson-mapped object, with each field bound to a snake_case
 * JSON key by @SerializedName. Every field is a boxed type that starts as null, so a value that
 * was never set stays distinct from false or 0. Each option has a fluent method that returns this
 * for chaining, plus a bean-style getter and setter. Two nested enums carry their own Gson
 * TypeAdapter, which writes and reads the enum's stored string. equals, hashCode and toString all
 * cover the same full set of fields, so two instances with identical values compare equal and
 * print alike.
 */
package com.obsaro.mobile.dashboard.client.model.remote;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import io.swagger.annotations.ApiModelProperty;

import java.io.IOException;
import java.util.Objects;

/**
 * Nothing here checks values or links fields to one another, so any mix of nulls and values can be
 * built, for example fullScreenMode false with connectionBarInFullScreen true.
 */
public class RDPConnectionSettings {
  public static final String SERIALIZED_NAME_ADMINISTRATIVE_SESSION = "administrative_session";
  @SerializedName(SERIALIZED_NAME_ADMINISTRATIVE_SESSION)
  private Boolean administrativeSession = null;

  public static final String SERIALIZED_NAME_USE_ALL_MONITORS = "use_all_monitors";
  @SerializedName(SERIALIZED_NAME_USE_ALL_MONITORS)
  private Boolean useAllMonitors = null;

  public static final String SERIALIZED_NAME_FULL_SCREEN_MODE = "full_screen_mode";
  @SerializedName(SERIALIZED_NAME_FULL_SCREEN_MODE)
  private Boolean fullScreenMode = null;

  public static final String SERIALIZED_NAME_CONNECTION_BAR_IN_FULL_SCREEN = "connection_bar_in_full_screen";
  @SerializedName(SERIALIZED_NAME_CONNECTION_BAR_IN_FULL_SCREEN)
  private Boolean connectionBarInFullScreen = null;

  /**
   * Width and height are plain Integers with no range check, so zero, negative or very large
   * values are stored and serialized exactly as given.
   */
  public static final String SERIALIZED_NAME_DESKTOP_WIDTH = "desktop_width";
  @SerializedName(SERIALIZED_NAME_DESKTOP_WIDTH)
  private Integer desktopWidth = null;

  public static final String SERIALIZED_NAME_DESKTOP_HEIGHT = "desktop_height";
  @SerializedName(SERIALIZED_NAME_DESKTOP_HEIGHT)
  private Integer desktopHeight = null;

  /**
   * colorDepth is not limited to any set of values here; any Integer or null is kept.
   */
  public static final String SERIALIZED_NAME_COLOR_DEPTH = "color_depth";
  @SerializedName(SERIALIZED_NAME_COLOR_DEPTH)
  private Integer colorDepth = null;

  /**
   * Gets or Sets audioPlayback
   */
  @JsonAdapter(AudioPlaybackEnum.Adapter.class)
  public enum AudioPlaybackEnum {
    /**
     * The string passed to each constructor is the wire value that the Adapter writes and
     * fromValue matches; here it equals the constant name, but renaming a constant while keeping
     * its string leaves the JSON format unchanged.
     */
    LOCAL("LOCAL"),
    
    REMOTE("REMOTE"),
    
    NONE("NONE");

    private String value;

    AudioPlaybackEnum(String value) {
      this.value = value;
    }

    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      // Returns the wire string rather than relying on name(), so concatenation or logging shows
      // the same text that goes into JSON.
      return String.valueOf(value);
    }

    /**
     * Scans values() in declaration order and compares with case-sensitive equals, so "REMOTE"
     * returns REMOTE while "remote" or a null input falls through to the exception.
     */
    public static AudioPlaybackEnum fromValue(String input) {
      for (AudioPlaybackEnum b : AudioPlaybackEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      // An unknown input surfaces as an exception rather than a null result; for input "remote"
      // the message reads Unexpected value 'remote'.
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }
    public static class Adapter extends TypeAdapter<AudioPlaybackEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final AudioPlaybackEnum enumeration) throws IOException {
        // Writes the stored string as a JSON string, for example "LOCAL" for LOCAL.
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public AudioPlaybackEnum read(final JsonReader jsonReader) throws IOException {
        // nextString also accepts a JSON number token and returns its text, so 5 becomes "5",
        // which then fails in fromValue; the IllegalArgumentException propagates out of read.
        String value = String.valueOf(jsonReader.nextString());
        return AudioPlaybackEnum.fromValue(value);
      }
    }
  }

  /**
   * A null audioPlayback means the option was not chosen; any non-null value must be one of the
   * three constants above.
   */
  public static final String SERIALIZED_NAME_AUDIO_PLAYBACK = "audio_playback";
  @SerializedName(SERIALIZED_NAME_AUDIO_PLAYBACK)
  private AudioPlaybackEnum audioPlayback = null;

  /**
   * Gets or Sets keyboardShortcutsMode
   */
  @JsonAdapter(KeyboardShortcutsModeEnum.Adapter.class)
  public enum KeyboardShortcutsModeEnum {
    /**
     * These constants follow the same rule as AudioPlaybackEnum: the constructor string is the
     * exact, case-sensitive wire value.
     */
    LOCAL("LOCAL"),
    
    REMOTE("REMOTE"),
    
    REMOTE_FULL_SCREEN("REMOTE_FULL_SCREEN");

    private String value;

    KeyboardShortcutsModeEnum(String value) {
      this.value = value;
    }
    public String getValue() {
      return value;
    }

    @Override
    public String toString() {
      return String.valueOf(value);
    }

    /**
     * Matches in the same way as AudioPlaybackEnum.fromValue; "REMOTE_FULL_SCREEN" matches
     * exactly, while "remote_full_screen" throws IllegalArgumentException.
     */
    public static KeyboardShortcutsModeEnum fromValue(String input) {
      for (KeyboardShortcutsModeEnum b : KeyboardShortcutsModeEnum.values()) {
        if (String.valueOf(b.value).equals(input)) {
          return b;
        }
      }
      throw new IllegalArgumentException("Unexpected value '" + input + "'");
    }

    public static class Adapter extends TypeAdapter<KeyboardShortcutsModeEnum> {
      @Override
      public void write(final JsonWriter jsonWriter, final KeyboardShortcutsModeEnum enumeration) throws IOException {
        jsonWriter.value(enumeration.getValue());
      }

      @Override
      public KeyboardShortcutsModeEnum read(final JsonReader jsonReader) throws IOException {
        String value = String.valueOf(jsonReader.nextString());
        // Unknown text from the server throws here, so adding a mode on the server side without a
        // matching constant makes reading fail.
        return KeyboardShortcutsModeEnum.fromValue(value);
      }
    }
  }
  
  public static final String SERIALIZED_NAME_AUDIO_RECORDING = "audio_recording";
  @SerializedName(SERIALIZED_NAME_AUDIO_RECORDING)
  private Boolean audioRecording = null;
  
  public static final String SERIALIZED_NAME_DESKTOP_BACKGROUND = "desktop_background";
  @SerializedName(SERIALIZED_NAME_DESKTOP_BACKGROUND)
  private Boolean desktopBackground = null;

  public static final String SERIALIZED_NAME_FONT_SMOOTHING = "font_smoothing";
  @SerializedName(SERIALIZED_NAME_FONT_SMOOTHING)
  private Boolean fontSmoothing = null;

  public static final String SERIALIZED_NAME_DESKTOP_COMPOSITION = "desktop_composition";
  @SerializedName(SERIALIZED_NAME_DESKTOP_COMPOSITION)
  private Boolean desktopComposition = null;

  public static final String SERIALIZED_NAME_DRAG_SHOWS_CONTENTS = "drag_shows_contents";
  @SerializedName(SERIALIZED_NAME_DRAG_SHOWS_CONTENTS)
  private Boolean dragShowsContents = null;

  public static final String SERIALIZED_NAME_MENU_ANIMATION = "menu_animation";
  @SerializedName(SERIALIZED_NAME_MENU_ANIMATION)
  private Boolean menuAnimation = null;

  public static final String SERIALIZED_NAME_VISUAL_STYLES = "visual_styles";
  @SerializedName(SERIALIZED_NAME_VISUAL_STYLES)
  private Boolean visualStyles = null;

  /**
   * drivesToRedirect is an opaque String; no format is parsed or checked here, and it is sent
   * exactly as set.
   */
  public static final String SERIALIZED_NAME_DRIVES_TO_REDIRECT = "drives_to_redirect";
  @SerializedName(SERIALIZED_NAME_DRIVES_TO_REDIRECT)
  private String drivesToRedirect = null;

  public static final String SERIALIZED_NAME_REDIRECT_COM_PORTS = "redirect_com_ports";
  @SerializedName(SERIALIZED_NAME_REDIRECT_COM_PORTS)
  private Boolean redirectComPorts = null;

  public static final String SERIALIZED_NAME_REDIRECT_DIRECT_X = "redirect_direct_x";
  @SerializedName(SERIALIZED_NAME_REDIRECT_DIRECT_X)
  private Boolean redirectDirectX = null;

  public static final String SERIALIZED_NAME_REDIRECT_PRINTERS = "redirect_printers";
  @SerializedName(SERIALIZED_NAME_REDIRECT_PRINTERS)
  private Boolean redirectPrinters = null;

  public static final String SERIALIZED_NAME_REDIRECT_SMART_CARDS = "redirect_smart_cards";
  @SerializedName(SERIALIZED_NAME_REDIRECT_SMART_CARDS)
  private Boolean redirectSmartCards = null;
  
  public static final String SERIALIZED_NAME_REDIRECT_CLIPBOARD = "redirect_clipboard";
  @SerializedName(SERIALIZED_NAME_REDIRECT_CLIPBOARD)
  private Boolean redirectClipboard = null;

  public static final String SERIALIZED_NAME_KEYBOARD_SHORTCUTS_MODE = "keyboard_shortcuts_mode";
  @SerializedName(SERIALIZED_NAME_KEYBOARD_SHORTCUTS_MODE)
  private KeyboardShortcutsModeEnum keyboardShortcutsMode = null;

  /**
   * Fluent form of the setter: it assigns and returns this, so calls chain, for example new
   * RDPConnectionSettings().desktopWidth(1920).desktopHeight(1080).colorDepth(32).
   */
  public RDPConnectionSettings administrativeSession(Boolean administrativeSession) {
    this.administrativeSession = administrativeSession;
    return this;
  }

   /**
   * Get administrativeSession
   * @return administrativeSession
  **/
  @ApiModelProperty(value = "")
  public Boolean getAdministrativeSession() {
    // May return null when the value was never set or was cleared; unboxing the result straight
    // into a boolean then throws NullPointerException.
    return administrativeSession;
  }

  /**
   * Same assignment as the fluent method, in void bean form for code that expects setters; passing
   * null clears the option.
   */
  public void setAdministrativeSession(Boolean administrativeSession) {
    this.administrativeSession = administrativeSession;
  }

  public RDPConnectionSettings useAllMonitors(Boolean useAllMonitors) {
    this.useAllMonitors = useAllMonitors;
    return this;
  }

   /**
   * Get useAllMonitors
   * @return useAllMonitors
  **/
  @ApiModelProperty(value = "")
  public Boolean getUseAllMonitors() {
    return useAllMonitors;
  }

  public void setUseAllMonitors(Boolean useAllMonitors) {
    this.useAllMonitors = useAllMonitors;
  }

  public RDPConnectionSettings fullScreenMode(Boolean fullScreenMode) {
    this.fullScreenMode = fullScreenMode;
    return this;
  }

   /**
   * Get fullScreenMode
   * @return fullScreenMode
  **/
  @ApiModelProperty(value = "")
  public Boolean getFullScreenMode() {
    return fullScreenMode;
  }

  public void setFullScreenMode(Boolean fullScreenMode) {
    this.fullScreenMode = fullScreenMode;
  }

  public RDPConnectionSettings connectionBarInFullScreen(Boolean connectionBarInFullScreen) {
    this.connectionBarInFullScreen = connectionBarInFullScreen;
    return this;
  }

   /**
   * Get connectionBarInFullScreen
   * @return connectionBarInFullScreen
  **/
  @ApiModelProperty(value = "")
  public Boolean getConnectionBarInFullScreen() {
    return connectionBarInFullScreen;
  }

  public void setConnectionBarInFullScreen(Boolean connectionBarInFullScreen) {
    this.connectionBarInFullScreen = connectionBarInFullScreen;
  }

  /**
   * Stores the Integer as given; a null here clears a width that was set earlier.
   */
  public RDPConnectionSettings desktopWidth(Integer desktopWidth) {
    this.desktopWidth = desktopWidth;
    return this;
  }

   /**
   * Get desktopWidth
   * @return desktopWidth
  **/
  @ApiModelProperty(value = "")
  public Integer getDesktopWidth() {
    // Returns null until a width is set, so callers doing arithmetic must check for null before
    // unboxing.
    return desktopWidth;
  }

  public void setDesktopWidth(Integer desktopWidth) {
    this.desktopWidth = desktopWidth;
  }

  public RDPConnectionSettings desktopHeight(Integer desktopHeight) {
    this.desktopHeight = desktopHeight;
    return this;
  }

   /**
   * Get desktopHeight
   * @return desktopHeight
  **/
  @ApiModelProperty(value = "")
  public Integer getDesktopHeight() {
    return desktopHeight;
  }

  public void setDesktopHeight(Integer desktopHeight) {
    this.desktopHeight = desktopHeight;
  }

  public RDPConnectionSettings colorDepth(Integer colorDepth) {
    this.colorDepth = colorDepth;
    return this;
  }

   /**
   * Get colorDepth
   * @return colorDepth
  **/
  @ApiModelProperty(value = "")
  public Integer getColorDepth() {
    return colorDepth;
  }

  public void setColorDepth(Integer colorDepth) {
    this.colorDepth = colorDepth;
  }

  /**
   * Accepts only the enum type, so invalid strings cannot be set from Java; such values can only
   * fail while parsing JSON.
   */
  public RDPConnectionSettings audioPlayback(AudioPlaybackEnum audioPlayback) {
    this.audioPlayback = audioPlayback;
    return this;
  }

   /**
   * Get audioPlayback
   * @return audioPlayback
  **/
  @ApiModelProperty(value = "")
  public AudioPlaybackEnum getAudioPlayback() {
    return audioPlayback;
  }

  public void setAudioPlayback(AudioPlaybackEnum audioPlayback) {
    this.audioPlayback = audioPlayback;
  }

  /**
   * Set on its own and not tied to audioPlayback; for example, recording can be true while
   * playback is NONE.
   */
  public RDPConnectionSettings audioRecording(Boolean audioRecording) {
    this.audioRecording = audioRecording;
    return this;
  }

   /**
   * Get audioRecording
   * @return audioRecording
  **/
  @ApiModelProperty(value = "")
  public Boolean getAudioRecording() {
    return audioRecording;
  }

  public void setAudioRecording(Boolean audioRecording) {
    this.audioRecording = audioRecording;
  }
  
  public RDPConnectionSettings desktopBackground(Boolean desktopBackground) {
    this.desktopBackground = desktopBackground;
    return this;
  }

   /**
   * Get desktopBackground
   * @return desktopBackground
  **/
  @ApiModelProperty(value = "")
  public Boolean getDesktopBackground() {
    return desktopBackground;
  }

  public void setDesktopBackground(Boolean desktopBackground) {
    this.desktopBackground = desktopBackground;
  }

  public RDPConnectionSettings fontSmoothing(Boolean fontSmoothing) {
    this.fontSmoothing = fontSmoothing;
    return this;
  }

   /**
   * Get fontSmoothing
   * @return fontSmoothing
  **/
  @ApiModelProperty(value = "")
  public Boolean getFontSmoothing() {
    return fontSmoothing;
  }

  public void setFontSmoothing(Boolean fontSmoothing) {
    this.fontSmoothing = fontSmoothing;
  }

  public RDPConnectionSettings desktopComposition(Boolean desktopComposition) {
    this.desktopComposition = desktopComposition;
    return this;
  }

   /**
   * Get desktopComposition
   * @return desktopComposition
  **/
  @ApiModelProperty(value = "")
  public Boolean getDesktopComposition() {
    return desktopComposition;
  }

  public void setDesktopComposition(Boolean desktopComposition) {
    this.desktopComposition = desktopComposition;
  }

  public RDPConnectionSettings dragShowsContents(Boolean dragShowsContents) {
    this.dragShowsContents = dragShowsContents;
    return this;
  }

   /**
   * Get dragShowsContents
   * @return dragShowsContents
  **/
  @ApiModelProperty(value = "")
  public Boolean getDragShowsContents() {
    return dragShowsContents;
  }

  public void setDragShowsContents(Boolean dragShowsContents) {
    this.dragShowsContents = dragShowsContents;
  }

  public RDPConnectionSettings menuAnimation(Boolean menuAnimation) {
    this.menuAnimation = menuAnimation;
    return this;
  }

   /**
   * Get menuAnimation
   * @return menuAnimation
  **/
  @ApiModelProperty(value = "")
  public Boolean getMenuAnimation() {
    return menuAnimation;
  }

  public void setMenuAnimation(Boolean menuAnimation) {
    this.menuAnimation = menuAnimation;
  }

  public RDPConnectionSettings visualStyles(Boolean visualStyles) {
    this.visualStyles = visualStyles;
    return this;
  }

   /**
   * Get visualStyles
   * @return visualStyles
  **/
  @ApiModelProperty(value = "")
  public Boolean getVisualStyles() {
    return visualStyles;
  }

  public void setVisualStyles(Boolean visualStyles) {
    this.visualStyles = visualStyles;
  }

  /**
   * The String is stored by reference with no trimming or normalization, so "C:" and "c:" are kept
   * as different values.
   */
  public RDPConnectionSettings drivesToRedirect(String drivesToRedirect) {
    this.drivesToRedirect = drivesToRedirect;
    return this;
  }

   /**
   * Get drivesToRedirect
   * @return drivesToRedirect
  **/
  @ApiModelProperty(value = "")
  public String getDrivesToRedirect() {
    return drivesToRedirect;
  }

  public void setDrivesToRedirect(String drivesToRedirect) {
    this.drivesToRedirect = drivesToRedirect;
  }

  public RDPConnectionSettings redirectComPorts(Boolean redirectComPorts) {
    this.redirectComPorts = redirectComPorts;
    return this;
  }

   /**
   * Get redirectComPorts
   * @return redirectComPorts
  **/
  @ApiModelProperty(value = "")
  public Boolean getRedirectComPorts() {
    return redirectComPorts;
  }

  public void setRedirectComPorts(Boolean redirectComPorts) {
    this.redirectComPorts = redirectComPorts;
  }

  public RDPConnectionSettings redirectDirectX(Boolean redirectDirectX) {
    this.redirectDirectX = redirectDirectX;
    return this;
  }

   /**
   * Get redirectDirectX
   * @return redirectDirectX
  **/
  @ApiModelProperty(value = "")
  public Boolean getRedirectDirectX() {
    return redirectDirectX;
  }

  public void setRedirectDirectX(Boolean redirectDirectX) {
    this.redirectDirectX = redirectDirectX;
  }

  public RDPConnectionSettings redirectPrinters(Boolean redirectPrinters) {
    this.redirectPrinters = redirectPrinters;
    return this;
  }

   /**
   * Get redirectPrinters
   * @return redirectPrinters
  **/
  @ApiModelProperty(value = "")
  public Boolean getRedirectPrinters() {
    return redirectPrinters;
  }

  public void setRedirectPrinters(Boolean redirectPrinters) {
    this.redirectPrinters = redirectPrinters;
  }

  /**
   * Like the other redirect flags, null, true and false are three separate states that equals
   * tells apart.
   */
  public RDPConnectionSettings redirectSmartCards(Boolean redirectSmartCards) {
    this.redirectSmartCards = redirectSmartCards;
    return this;
  }

   /**
   * Get redirectSmartCards
   * @return redirectSmartCards
  **/
  @ApiModelProperty(value = "")
  public Boolean getRedirectSmartCards() {
    return redirectSmartCards;
  }

  public void setRedirectSmartCards(Boolean redirectSmartCards) {
    this.redirectSmartCards = redirectSmartCards;
  }

  public RDPConnectionSettings redirectClipboard(Boolean redirectClipboard) {
    this.redirectClipboard = redirectClipboard;
    return this;
  }

   /**
   * Get redirectClipboard
   * @return redirectClipboard
  **/
  @ApiModelProperty(value = "")
  public Boolean getRedirectClipboard() {
    return redirectClipboard;
  }

  public void setRedirectClipboard(Boolean redirectClipboard) {
    this.redirectClipboard = redirectClipboard;
  }

  /**
   * Accepts null to clear the mode; any non-null value is written through
   * KeyboardShortcutsModeEnum.Adapter.
   */
  public RDPConnectionSettings keyboardShortcutsMode(KeyboardShortcutsModeEnum keyboardShortcutsMode) {
    this.keyboardShortcutsMode = keyboardShortcutsMode;
    return this;
  }

   /**
   * Get keyboardShortcutsMode
   * @return keyboardShortcutsMode
  **/
  @ApiModelProperty(value = "")
  public KeyboardShortcutsModeEnum getKeyboardShortcutsMode() {
    // Returns the constant itself; call getValue() or toString() to get its wire string.
    return keyboardShortcutsMode;
  }

  public void setKeyboardShortcutsMode(KeyboardShortcutsModeEnum keyboardShortcutsMode) {
    this.keyboardShortcutsMode = keyboardShortcutsMode;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Compares exact runtime classes instead of using instanceof, so an instance of a subclass
    // never equals a plain RDPConnectionSettings even when every field matches.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RDPConnectionSettings rdPConnectionSettings = (RDPConnectionSettings) o;
    // Compares every field with Objects.equals, which treats two nulls as equal, so two fresh
    // instances are equal; Boolean.TRUE and true also compare equal through autoboxing.
    return Objects.equals(this.administrativeSession, rdPConnectionSettings.administrativeSession) &&
        Objects.equals(this.useAllMonitors, rdPConnectionSettings.useAllMonitors) &&
        Objects.equals(this.fullScreenMode, rdPConnectionSettings.fullScreenMode) &&
        Objects.equals(this.connectionBarInFullScreen, rdPConnectionSettings.connectionBarInFullScreen) &&
        Objects.equals(this.desktopWidth, rdPConnectionSettings.desktopWidth) &&
        Objects.equals(this.desktopHeight, rdPConnectionSettings.desktopHeight) &&
        Objects.equals(this.colorDepth, rdPConnectionSettings.colorDepth) &&
        Objects.equals(this.audioPlayback, rdPConnectionSettings.audioPlayback) &&
        Objects.equals(this.audioRecording, rdPConnectionSettings.audioRecording) &&
        Objects.equals(this.desktopBackground, rdPConnectionSettings.desktopBackground) &&
        Objects.equals(this.fontSmoothing, rdPConnectionSettings.fontSmoothing) &&
        Objects.equals(this.desktopComposition, rdPConnectionSettings.desktopComposition) &&
        Objects.equals(this.dragShowsContents, rdPConnectionSettings.dragShowsContents) &&
        Objects.equals(this.menuAnimation, rdPConnectionSettings.menuAnimation) &&
        Objects.equals(this.visualStyles, rdPConnectionSettings.visualStyles) &&
        Objects.equals(this.drivesToRedirect, rdPConnectionSettings.drivesToRedirect) &&
        Objects.equals(this.redirectComPorts, rdPConnectionSettings.redirectComPorts) &&
        Objects.equals(this.redirectDirectX, rdPConnectionSettings.redirectDirectX) &&
        Objects.equals(this.redirectPrinters, rdPConnectionSettings.redirectPrinters) &&
        Objects.equals(this.redirectSmartCards, rdPConnectionSettings.redirectSmartCards) &&
        Objects.equals(this.redirectClipboard, rdPConnectionSettings.redirectClipboard) &&
        Objects.equals(this.keyboardShortcutsMode, rdPConnectionSettings.keyboardShortcutsMode);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, keeping equal objects on equal hash codes; a
    // field added to one method must also be added to the other.
    return Objects.hash(administrativeSession, useAllMonitors, fullScreenMode, connectionBarInFullScreen, desktopWidth, desktopHeight, colorDepth, audioPlayback, audioRecording, desktopBackground, fontSmoothing, desktopComposition, dragShowsContents, menuAnimation, visualStyles, drivesToRedirect, redirectComPorts, redirectDirectX, redirectPrinters, redirectSmartCards, redirectClipboard, keyboardShortcutsMode);
  }


  @Override
  public String toString() {
    // Builds a multi-line, human-readable dump with one indented line per field and the literal
    // text null for unset values.
    StringBuilder sb = new StringBuilder();
    sb.append("class RDPConnectionSettings {\n");
    
    // Each value goes through toIndentedString so that a multi-line value keeps its inner lines
    // indented under this block.
    sb.append("    administrativeSession: ").append(toIndentedString(administrativeSession)).append("\n");
    sb.append("    useAllMonitors: ").append(toIndentedString(useAllMonitors)).append("\n");
    sb.append("    fullScreenMode: ").append(toIndentedString(fullScreenMode)).append("\n");
    sb.append("    connectionBarInFullScreen: ").append(toIndentedString(connectionBarInFullScreen)).append("\n");
    sb.append("    desktopWidth: ").append(toIndentedString(desktopWidth)).append("\n");
    sb.append("    desktopHeight: ").append(toIndentedString(desktopHeight)).append("\n");
    sb.append("    colorDepth: ").append(toIndentedString(colorDepth)).append("\n");
    sb.append("    audioPlayback: ").append(toIndentedString(audioPlayback)).append("\n");
    sb.append("    audioRecording: ").append(toIndentedString(audioRecording)).append("\n");
    sb.append("    desktopBackground: ").append(toIndentedString(desktopBackground)).append("\n");
    sb.append("    fontSmoothing: ").append(toIndentedString(fontSmoothing)).append("\n");
    sb.append("    desktopComposition: ").append(toIndentedString(desktopComposition)).append("\n");
    sb.append("    dragShowsContents: ").append(toIndentedString(dragShowsContents)).append("\n");
    sb.append("    menuAnimation: ").append(toIndentedString(menuAnimation)).append("\n");
    sb.append("    visualStyles: ").append(toIndentedString(visualStyles)).append("\n");
    sb.append("    drivesToRedirect: ").append(toIndentedString(drivesToRedirect)).append("\n");
    sb.append("    redirectComPorts: ").append(toIndentedString(redirectComPorts)).append("\n");
    sb.append("    redirectDirectX: ").append(toIndentedString(redirectDirectX)).append("\n");
    sb.append("    redirectPrinters: ").append(toIndentedString(redirectPrinters)).append("\n");
    sb.append("    redirectSmartCards: ").append(toIndentedString(redirectSmartCards)).append("\n");
    sb.append("    redirectClipboard: ").append(toIndentedString(redirectClipboard)).append("\n");
    sb.append("    keyboardShortcutsMode: ").append(toIndentedString(keyboardShortcutsMode)).append("\n");
    // The closing brace has no trailing newline, so an enclosing toString can append its own line
    // break after it.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // A null field prints as the text null rather than throwing on o.toString().
    if (o == null) {
      return "null";
    }
    // Adds four spaces after every newline, so "class X {\n    a: 1\n}" becomes "class X {\n
    // a: 1\n    }" and nests one level deeper; the first line is not indented.
    return o.toString().replace("\n", "\n    ");
  }

}
