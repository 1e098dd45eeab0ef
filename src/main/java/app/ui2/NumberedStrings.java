/*
 * Every numbered message entry here gives a fixed result that depends only on which entry is
 * called. String entries return a literal spelled like the method itself. The three list entries
 * return a one-element list, the pair entry returns a pair and the bundle entry returns null. The
 * three void entries do nothing. No method reads a field, another method of the class or any of
 * its arguments. So the class holds no state, and calls can come in any order or be repeated with
 * the same result. Being abstract, it is only ever used through a subclass, which inherits these
 * bodies and may override any of them.
 */
package app.ui2;

import androidx.compose.runtime.internal.ComposableLambda;
import com.sybenix.app.data.Rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The numbered entries of {@link MessageStrings}, shared by every language. Each entry shows its
 * own name ("text12"); arguments are not used. Entries that return a list give a list holding the
 * name, the pair entry gives the name twice; entries without a result add nothing.
 */
public abstract class NumberedStrings implements MessageStrings {

    /**
     * Returns the literal "text1". Java interns string literals, so every call yields the same
     * String instance, and even a == comparison between two results holds.
     */
    @Override
    public String text1() {
        return "text1";
    }

    @Override
    public String text2() {
        return "text2";
    }

    @Override
    public String text3() {
        return "text3";
    }

    /**
     * Neither string shapes the result: text4("a", "b") and text4(null, null) both return "text4",
     * so neither argument needs a null check.
     */
    @Override
    public String text4(String arg0, String arg1) {
        return "text4";
    }

    /**
     * arg0 is not read, so an empty string, a long string or null all give "text5". The caller's
     * text is not validated or formatted in.
     */
    @Override
    public String text5(String arg0) {
        return "text5";
    }

    @Override
    public String text6() {
        return "text6";
    }

    @Override
    public String text7() {
        return "text7";
    }

    @Override
    public String text8() {
        return "text8";
    }

    @Override
    public String text9() {
        return "text9";
    }

    @Override
    public String text10() {
        return "text10";
    }

    /**
     * Gives "text11" for any arg0, including null, because the body never touches the parameter.
     */
    @Override
    public String text11(String arg0) {
        return "text11";
    }

    @Override
    public String text12() {
        return "text12";
    }

    /**
     * One-string entry whose result ignores arg0: text13("x") and text13("") are both "text13".
     */
    @Override
    public String text13(String arg0) {
        return "text13";
    }

    /**
     * Two-string entry: text14("x", null) and text14(null, "y") both give "text14", as neither
     * argument is read.
     */
    @Override
    public String text14(String arg0, String arg1) {
        return "text14";
    }

    @Override
    public String text15() {
        return "text15";
    }

    @Override
    public String text16() {
        return "text16";
    }

    @Override
    public String text17() {
        return "text17";
    }

    @Override
    public String text18() {
        return "text18";
    }

    @Override
    public String text19() {
        return "text19";
    }

    @Override
    public String text20() {
        return "text20";
    }

    /**
     * arg0 has no effect on the returned "text21", so passing null does not throw.
     */
    @Override
    public String text21(String arg0) {
        return "text21";
    }

    @Override
    public String text22() {
        return "text22";
    }

    @Override
    public String text23() {
        return "text23";
    }

    @Override
    public String text24() {
        return "text24";
    }

    /**
     * Returns "text25" whatever string is passed, since the body reads nothing from arg0.
     */
    @Override
    public String text25(String arg0) {
        return "text25";
    }

    @Override
    public String text26() {
        return "text26";
    }

    @Override
    public String text27() {
        return "text27";
    }

    @Override
    public String text28() {
        return "text28";
    }

    @Override
    public String text29() {
        return "text29";
    }

    @Override
    public String text30() {
        return "text30";
    }

    /**
     * Any arg0, empty or null, yields "text31". The argument is neither checked nor inserted.
     */
    @Override
    public String text31(String arg0) {
        return "text31";
    }

    @Override
    public String text32() {
        return "text32";
    }

    @Override
    public String text33() {
        return "text33";
    }

    @Override
    public String text34() {
        return "text34";
    }

    @Override
    public String text35() {
        return "text35";
    }

    /**
     * text36("abc") returns "text36", the same literal a null argument would give.
     */
    @Override
    public String text36(String arg0) {
        return "text36";
    }

    /**
     * Integer limits don't matter: text37(Integer.MAX_VALUE, -1) returns "text37" because no
     * arithmetic is done on either int. Swapping the two ints also changes nothing.
     */
    @Override
    public String text37(int arg0, int arg1) {
        return "text37";
    }

    /**
     * Mixed int and string arguments, none of them read: text38(0, null, null) and text38(42, "a",
     * "b") both return "text38".
     */
    @Override
    public String text38(int arg0, String arg1, String arg2) {
        return "text38";
    }

    @Override
    public String text39() {
        return "text39";
    }

    @Override
    public String text40() {
        return "text40";
    }

    @Override
    public String text41() {
        return "text41";
    }

    @Override
    public String text42() {
        return "text42";
    }

    @Override
    public String text43() {
        return "text43";
    }

    @Override
    public String text44() {
        return "text44";
    }

    @Override
    public String text45() {
        return "text45";
    }

    @Override
    public String text46() {
        return "text46";
    }

    @Override
    public String text47() {
        return "text47";
    }

    @Override
    public String text48() {
        return "text48";
    }

    @Override
    public String text49() {
        return "text49";
    }

    @Override
    public String text50() {
        return "text50";
    }

    /**
     * Gives "text51" for every arg0, so the caller may pass null without a check.
     */
    @Override
    public String text51(String arg0) {
        return "text51";
    }

    @Override
    public String text52() {
        return "text52";
    }

    /**
     * Builds a new kotlin.Pair on each call, with both first and second set to "textPair53". The
     * raw Pair type carries no component types. Two results are equal under the Pair's equals but
     * are distinct objects, so == between them is false.
     */
    @Override
    public kotlin.Pair textPair53(String arg0, String arg1) {
        return new kotlin.Pair("textPair53", "textPair53");
    }

    /**
     * The int is not range-checked: text54(0), text54(-5) and text54(Integer.MIN_VALUE) all return
     * "text54".
     */
    @Override
    public String text54(int arg0) {
        return "text54";
    }

    @Override
    public String text55() {
        return "text55";
    }

    @Override
    public String text56() {
        return "text56";
    }

    @Override
    public String text57() {
        return "text57";
    }

    @Override
    public String text58() {
        return "text58";
    }

    @Override
    public String text59() {
        return "text59";
    }

    @Override
    public String text60() {
        return "text60";
    }

    /**
     * arg1 is a boxed Integer that is never unboxed, so text61("a", null, "b") returns "text61"
     * without a NullPointerException. The two strings are ignored as well.
     */
    @Override
    public String text61(String arg0, Integer arg1, String arg2) {
        return "text61";
    }

    @Override
    public String text62() {
        return "text62";
    }

    @Override
    public String text63() {
        return "text63";
    }

    @Override
    public String text64() {
        return "text64";
    }

    @Override
    public String text65() {
        return "text65";
    }

    /**
     * The body is empty: neither ComposableLambda is invoked, arg0 is left untouched and arg1
     * changes nothing. Calling it therefore has no visible effect.
     */
    @Override
    public void text66(TextTarget arg0, boolean arg1, ComposableLambda arg2, ComposableLambda arg3) {
    }

    @Override
    public String text67() {
        return "text67";
    }

    @Override
    public String text68() {
        return "text68";
    }

    @Override
    public String text69() {
        return "text69";
    }

    /**
     * Returns "text70" for every arg0; a null argument is accepted because it is never
     * dereferenced.
     */
    @Override
    public String text70(String arg0) {
        return "text70";
    }

    @Override
    public String text71() {
        return "text71";
    }

    @Override
    public String text72() {
        return "text72";
    }

    @Override
    public String text73() {
        return "text73";
    }

    /**
     * Any int, negative or zero included, gives "text74". No count or plural form is derived from
     * arg0.
     */
    @Override
    public String text74(int arg0) {
        return "text74";
    }

    @Override
    public String text75() {
        return "text75";
    }

    @Override
    public String text76() {
        return "text76";
    }

    /**
     * Both strings are ignored, so text77("", "") and text77("a", null) give the same "text77".
     */
    @Override
    public String text77(String arg0, String arg1) {
        return "text77";
    }

    /**
     * Two-string entry returning "text78" regardless of order: text78("x", "y") equals text78("y",
     * "x").
     */
    @Override
    public String text78(String arg0, String arg1) {
        return "text78";
    }

    @Override
    public String text79() {
        return "text79";
    }

    @Override
    public String text80() {
        return "text80";
    }

    @Override
    public String text81() {
        return "text81";
    }

    @Override
    public String text82() {
        return "text82";
    }

    @Override
    public String text83() {
        return "text83";
    }

    /**
     * arg0 does not reach the result, which is always the literal "text84".
     */
    @Override
    public String text84(String arg0) {
        return "text84";
    }

    /**
     * text85(1) and text85(1000) both return "text85". The number is not formatted into the text.
     */
    @Override
    public String text85(int arg0) {
        return "text85";
    }

    @Override
    public String text86() {
        return "text86";
    }

    @Override
    public String text87() {
        return "text87";
    }

    @Override
    public String text88() {
        return "text88";
    }

    /**
     * Gives "text89" whatever arg0 holds; nothing in the body reads it.
     */
    @Override
    public String text89(String arg0) {
        return "text89";
    }

    @Override
    public String text90() {
        return "text90";
    }

    @Override
    public String text91() {
        return "text91";
    }

    @Override
    public String text92() {
        return "text92";
    }

    @Override
    public String text93() {
        return "text93";
    }

    @Override
    public String text94() {
        return "text94";
    }

    @Override
    public String text95() {
        return "text95";
    }

    @Override
    public String text96() {
        return "text96";
    }

    @Override
    public String text97() {
        return "text97";
    }

    @Override
    public String text98() {
        return "text98";
    }

    @Override
    public String text99() {
        return "text99";
    }

    @Override
    public String text100() {
        return "text100";
    }

    @Override
    public String text101() {
        return "text101";
    }

    @Override
    public String text102() {
        return "text102";
    }

    @Override
    public String text103() {
        return "text103";
    }

    @Override
    public String text104() {
        return "text104";
    }

    @Override
    public String text105() {
        return "text105";
    }

    /**
     * Neither the int nor the string is read: text106(0, null) and text106(7, "x") both return
     * "text106".
     */
    @Override
    public String text106(int arg0, String arg1) {
        return "text106";
    }

    @Override
    public String text107() {
        return "text107";
    }

    @Override
    public String text108() {
        return "text108";
    }

    /**
     * Returns Collections.singletonList, an immutable one-element list: size() is 1, get(0) is
     * "textList109", and add or remove throw UnsupportedOperationException. None of the five
     * string arguments reaches the list.
     */
    @Override
    public List textList109(String arg0, String arg1, String arg2, String arg3, String arg4) {
        return Collections.singletonList("textList109");
    }

    @Override
    public String text110() {
        return "text110";
    }

    @Override
    public String text111() {
        return "text111";
    }

    @Override
    public String text112() {
        return "text112";
    }

    @Override
    public String text113() {
        return "text113";
    }

    @Override
    public String text114() {
        return "text114";
    }

    /**
     * arg0 is never used as a count, so text115(0) and text115(2) both give "text115".
     */
    @Override
    public String text115(int arg0) {
        return "text115";
    }

    @Override
    public String text116() {
        return "text116";
    }

    /**
     * Returns "text117" for any arg0, including an empty string or null.
     */
    @Override
    public String text117(String arg0) {
        return "text117";
    }

    @Override
    public String text118() {
        return "text118";
    }

    @Override
    public String text119() {
        return "text119";
    }

    @Override
    public String text120() {
        return "text120";
    }

    @Override
    public String text121() {
        return "text121";
    }

    @Override
    public String text122() {
        return "text122";
    }

    @Override
    public String text123() {
        return "text123";
    }

    @Override
    public String text124() {
        return "text124";
    }

    @Override
    public String text125() {
        return "text125";
    }

    @Override
    public String text126() {
        return "text126";
    }

    /**
     * Ignores arg0 and returns "text127".
     */
    @Override
    public String text127(String arg0) {
        return "text127";
    }

    @Override
    public String text128() {
        return "text128";
    }

    @Override
    public String text129() {
        return "text129";
    }

    @Override
    public String text130() {
        return "text130";
    }

    @Override
    public String text131() {
        return "text131";
    }

    @Override
    public String text132() {
        return "text132";
    }

    @Override
    public String text133() {
        return "text133";
    }

    @Override
    public String text134() {
        return "text134";
    }

    @Override
    public String text135() {
        return "text135";
    }

    @Override
    public String text136() {
        return "text136";
    }

    @Override
    public String text137() {
        return "text137";
    }

    @Override
    public String text138() {
        return "text138";
    }

    @Override
    public String text139() {
        return "text139";
    }

    @Override
    public String text140() {
        return "text140";
    }

    @Override
    public String text141() {
        return "text141";
    }

    @Override
    public String text142() {
        return "text142";
    }

    @Override
    public String text143() {
        return "text143";
    }

    @Override
    public String text144() {
        return "text144";
    }

    /**
     * No bounds check on arg0: text145(-1) returns "text145" like any other value.
     */
    @Override
    public String text145(int arg0) {
        return "text145";
    }

    @Override
    public String text146() {
        return "text146";
    }

    @Override
    public String text147() {
        return "text147";
    }

    @Override
    public String text148() {
        return "text148";
    }

    @Override
    public String text149() {
        return "text149";
    }

    /**
     * Gives "text150" whatever int is passed. The value is neither stored nor formatted.
     */
    @Override
    public String text150(int arg0) {
        return "text150";
    }

    @Override
    public String text151() {
        return "text151";
    }

    @Override
    public String text152() {
        return "text152";
    }

    @Override
    public String text153() {
        return "text153";
    }

    @Override
    public String text154() {
        return "text154";
    }

    @Override
    public String text155() {
        return "text155";
    }

    @Override
    public String text156() {
        return "text156";
    }

    /**
     * text157(Integer.MAX_VALUE) returns "text157" with no overflow, since arg0 takes part in no
     * arithmetic.
     */
    @Override
    public String text157(int arg0) {
        return "text157";
    }

    @Override
    public String text158() {
        return "text158";
    }

    @Override
    public String text159() {
        return "text159";
    }

    @Override
    public String text160() {
        return "text160";
    }

    @Override
    public String text161() {
        return "text161";
    }

    /**
     * The Rule argument is never read, so neither its fields nor a null reference affects the
     * result "text162".
     */
    @Override
    public String text162(Rule arg0) {
        return "text162";
    }

    /**
     * Takes a long rather than the int used by other numeric entries. text163(0L) and
     * text163(Long.MAX_VALUE) both return "text163".
     */
    @Override
    public String text163(long arg0) {
        return "text163";
    }

    @Override
    public String text164() {
        return "text164";
    }

    @Override
    public String text165() {
        return "text165";
    }

    @Override
    public String text166() {
        return "text166";
    }

    @Override
    public String text167() {
        return "text167";
    }

    @Override
    public String text168() {
        return "text168";
    }

    @Override
    public String text169() {
        return "text169";
    }

    @Override
    public String text170() {
        return "text170";
    }

    @Override
    public String text171() {
        return "text171";
    }

    @Override
    public String text172() {
        return "text172";
    }

    @Override
    public String text173() {
        return "text173";
    }

    @Override
    public String text174() {
        return "text174";
    }

    @Override
    public String text175() {
        return "text175";
    }

    @Override
    public String text176() {
        return "text176";
    }

    @Override
    public String text177() {
        return "text177";
    }

    @Override
    public String text178() {
        return "text178";
    }

    /**
     * arg0 is ignored; text179(3) and text179(-3) give the same "text179".
     */
    @Override
    public String text179(int arg0) {
        return "text179";
    }

    @Override
    public String text180() {
        return "text180";
    }

    @Override
    public String text181() {
        return "text181";
    }

    @Override
    public String text182() {
        return "text182";
    }

    @Override
    public String text183() {
        return "text183";
    }

    @Override
    public String text184() {
        return "text184";
    }

    @Override
    public String text185() {
        return "text185";
    }

    @Override
    public String text186() {
        return "text186";
    }

    @Override
    public String text187() {
        return "text187";
    }

    /**
     * Two strings in, fixed "text188" out; either argument may be null.
     */
    @Override
    public String text188(String arg0, String arg1) {
        return "text188";
    }

    @Override
    public String text189() {
        return "text189";
    }

    @Override
    public String text190() {
        return "text190";
    }

    /**
     * Returns "text191" for every arg0, with no null check needed.
     */
    @Override
    public String text191(String arg0) {
        return "text191";
    }

    /**
     * arg0 does not affect the result "text192"; an empty string behaves like any other.
     */
    @Override
    public String text192(String arg0) {
        return "text192";
    }

    /**
     * Gives "text193" regardless of arg0.
     */
    @Override
    public String text193(String arg0) {
        return "text193";
    }

    /**
     * The int is not read, so text194(0) and text194(99) are both "text194".
     */
    @Override
    public String text194(int arg0) {
        return "text194";
    }

    @Override
    public String text195() {
        return "text195";
    }

    @Override
    public String text196() {
        return "text196";
    }

    @Override
    public String text197() {
        return "text197";
    }

    @Override
    public String text198() {
        return "text198";
    }

    /**
     * Returns "text199" whether arg0 is null, empty or long.
     */
    @Override
    public String text199(String arg0) {
        return "text199";
    }

    @Override
    public String text200() {
        return "text200";
    }

    @Override
    public String text201() {
        return "text201";
    }

    @Override
    public String text202() {
        return "text202";
    }

    @Override
    public String text203() {
        return "text203";
    }

    @Override
    public String text204() {
        return "text204";
    }

    /**
     * Any int gives "text205"; no range is enforced on arg0.
     */
    @Override
    public String text205(int arg0) {
        return "text205";
    }

    @Override
    public String text206() {
        return "text206";
    }

    @Override
    public String text207() {
        return "text207";
    }

    @Override
    public String text208() {
        return "text208";
    }

    @Override
    public String text209() {
        return "text209";
    }

    @Override
    public String text210() {
        return "text210";
    }

    @Override
    public String text211() {
        return "text211";
    }

    @Override
    public String text212() {
        return "text212";
    }

    @Override
    public String text213() {
        return "text213";
    }

    @Override
    public String text214() {
        return "text214";
    }

    @Override
    public String text215() {
        return "text215";
    }

    @Override
    public String text216() {
        return "text216";
    }

    @Override
    public String text217() {
        return "text217";
    }

    @Override
    public String text218() {
        return "text218";
    }

    @Override
    public String text219() {
        return "text219";
    }

    @Override
    public String text220() {
        return "text220";
    }

    /**
     * text221(-1) returns "text221", the same as any non-negative argument.
     */
    @Override
    public String text221(int arg0) {
        return "text221";
    }

    @Override
    public String text222() {
        return "text222";
    }

    @Override
    public String text223() {
        return "text223";
    }

    @Override
    public String text224() {
        return "text224";
    }

    @Override
    public String text225() {
        return "text225";
    }

    @Override
    public String text226() {
        return "text226";
    }

    /**
     * arg0 is never dereferenced, so null is accepted and "text227" is returned.
     */
    @Override
    public String text227(String arg0) {
        return "text227";
    }

    @Override
    public String text228() {
        return "text228";
    }

    @Override
    public String text229() {
        return "text229";
    }

    @Override
    public String text230() {
        return "text230";
    }

    @Override
    public String text231() {
        return "text231";
    }

    @Override
    public String text232() {
        return "text232";
    }

    /**
     * Gives "text233" for every int, with no count inserted into the text.
     */
    @Override
    public String text233(int arg0) {
        return "text233";
    }

    @Override
    public String text234() {
        return "text234";
    }

    @Override
    public String text235() {
        return "text235";
    }

    @Override
    public String text236() {
        return "text236";
    }

    @Override
    public String text237() {
        return "text237";
    }

    @Override
    public String text238() {
        return "text238";
    }

    @Override
    public String text239() {
        return "text239";
    }

    @Override
    public String text240() {
        return "text240";
    }

    @Override
    public String text241() {
        return "text241";
    }

    @Override
    public String text242() {
        return "text242";
    }

    @Override
    public String text243() {
        return "text243";
    }

    @Override
    public String text244() {
        return "text244";
    }

    /**
     * Returns "text245"; the string argument plays no part.
     */
    @Override
    public String text245(String arg0) {
        return "text245";
    }

    @Override
    public String text246() {
        return "text246";
    }

    @Override
    public String text247() {
        return "text247";
    }

    @Override
    public String text248() {
        return "text248";
    }

    @Override
    public String text249() {
        return "text249";
    }

    @Override
    public String text250() {
        return "text250";
    }

    /**
     * Neither argument is read: text251(0, null) and text251(5, "a") both return "text251".
     */
    @Override
    public String text251(int arg0, String arg1) {
        return "text251";
    }

    /**
     * text252(Integer.MIN_VALUE) returns "text252"; the int is not checked or formatted.
     */
    @Override
    public String text252(int arg0) {
        return "text252";
    }

    /**
     * Returns "text253" for any arg0.
     */
    @Override
    public String text253(String arg0) {
        return "text253";
    }

    @Override
    public String text254() {
        return "text254";
    }

    /**
     * arg0 is ignored, so "text255" comes back even for null.
     */
    @Override
    public String text255(String arg0) {
        return "text255";
    }

    @Override
    public String text256() {
        return "text256";
    }

    @Override
    public String text257() {
        return "text257";
    }

    @Override
    public String text258() {
        return "text258";
    }

    @Override
    public String text259() {
        return "text259";
    }

    @Override
    public String text260() {
        return "text260";
    }

    @Override
    public String text261() {
        return "text261";
    }

    @Override
    public String text262() {
        return "text262";
    }

    @Override
    public String text263() {
        return "text263";
    }

    @Override
    public String text264() {
        return "text264";
    }

    /**
     * Any int yields "text265"; no plural or count logic uses arg0.
     */
    @Override
    public String text265(int arg0) {
        return "text265";
    }

    @Override
    public String text266() {
        return "text266";
    }

    @Override
    public String text267() {
        return "text267";
    }

    @Override
    public String text268() {
        return "text268";
    }

    @Override
    public String text269() {
        return "text269";
    }

    @Override
    public String text270() {
        return "text270";
    }

    @Override
    public String text271() {
        return "text271";
    }

    @Override
    public String text272() {
        return "text272";
    }

    @Override
    public String text273() {
        return "text273";
    }

    @Override
    public String text274() {
        return "text274";
    }

    @Override
    public String text275() {
        return "text275";
    }

    @Override
    public String text276() {
        return "text276";
    }

    @Override
    public String text277() {
        return "text277";
    }

    @Override
    public String text278() {
        return "text278";
    }

    @Override
    public String text279() {
        return "text279";
    }

    @Override
    public String text280() {
        return "text280";
    }

    @Override
    public String text281() {
        return "text281";
    }

    @Override
    public String text282() {
        return "text282";
    }

    @Override
    public String text283() {
        return "text283";
    }

    @Override
    public String text284() {
        return "text284";
    }

    @Override
    public String text285() {
        return "text285";
    }

    @Override
    public String text286() {
        return "text286";
    }

    @Override
    public String text287() {
        return "text287";
    }

    @Override
    public String text288() {
        return "text288";
    }

    @Override
    public String text289() {
        return "text289";
    }

    @Override
    public String text290() {
        return "text290";
    }

    @Override
    public String text291() {
        return "text291";
    }

    @Override
    public String text292() {
        return "text292";
    }

    /**
     * The raw ArrayList is neither iterated nor sized, so an empty list, a list of any element
     * type, or null all return "text293".
     */
    @Override
    public String text293(ArrayList arg0) {
        return "text293";
    }

    @Override
    public String text294() {
        return "text294";
    }

    @Override
    public String text295() {
        return "text295";
    }

    /**
     * Argument order and size are irrelevant: text296(1, 2) and text296(2, 1) both return
     * "text296".
     */
    @Override
    public String text296(int arg0, int arg1) {
        return "text296";
    }

    @Override
    public String text297() {
        return "text297";
    }

    @Override
    public String text298() {
        return "text298";
    }

    @Override
    public String text299() {
        return "text299";
    }

    @Override
    public String text300() {
        return "text300";
    }

    @Override
    public String text301() {
        return "text301";
    }

    @Override
    public String text302() {
        return "text302";
    }

    @Override
    public String text303() {
        return "text303";
    }

    @Override
    public String text304() {
        return "text304";
    }

    @Override
    public String text305() {
        return "text305";
    }

    @Override
    public String text306() {
        return "text306";
    }

    @Override
    public String text307() {
        return "text307";
    }

    @Override
    public String text308() {
        return "text308";
    }

    @Override
    public String text309() {
        return "text309";
    }

    @Override
    public String text310() {
        return "text310";
    }

    @Override
    public String text311() {
        return "text311";
    }

    @Override
    public String text312() {
        return "text312";
    }

    /**
     * Both text313(true) and text313(false) return "text313"; the flag selects no variant here.
     */
    @Override
    public String text313(boolean arg0) {
        return "text313";
    }

    @Override
    public String text314() {
        return "text314";
    }

    /**
     * Returns "text315" whatever string is passed in arg0.
     */
    @Override
    public String text315(String arg0) {
        return "text315";
    }

    @Override
    public String text316() {
        return "text316";
    }

    @Override
    public String text317() {
        return "text317";
    }

    @Override
    public String text318() {
        return "text318";
    }

    /**
     * Two-string entry ignoring both: text319(null, null) gives "text319".
     */
    @Override
    public String text319(String arg0, String arg1) {
        return "text319";
    }

    @Override
    public String text320() {
        return "text320";
    }

    @Override
    public String text321() {
        return "text321";
    }

    @Override
    public String text322() {
        return "text322";
    }

    @Override
    public String text323() {
        return "text323";
    }

    /**
     * arg0 is not used, so zero, negative and large values all give "text324".
     */
    @Override
    public String text324(int arg0) {
        return "text324";
    }

    /**
     * Gives "text325" for any arg0, null included.
     */
    @Override
    public String text325(String arg0) {
        return "text325";
    }

    /**
     * The int and string are both ignored; text326(0, "") returns "text326".
     */
    @Override
    public String text326(int arg0, String arg1) {
        return "text326";
    }

    @Override
    public String text327() {
        return "text327";
    }

    @Override
    public String text328() {
        return "text328";
    }

    @Override
    public String text329() {
        return "text329";
    }

    /**
     * Returns "text330" regardless of the int passed.
     */
    @Override
    public String text330(int arg0) {
        return "text330";
    }

    @Override
    public String text331() {
        return "text331";
    }

    @Override
    public String text332() {
        return "text332";
    }

    @Override
    public String text333() {
        return "text333";
    }

    /**
     * arg0 never reaches the returned "text334".
     */
    @Override
    public String text334(String arg0) {
        return "text334";
    }

    @Override
    public String text335() {
        return "text335";
    }

    @Override
    public String text336() {
        return "text336";
    }

    @Override
    public String text337() {
        return "text337";
    }

    @Override
    public String text338() {
        return "text338";
    }

    @Override
    public String text339() {
        return "text339";
    }

    @Override
    public String text340() {
        return "text340";
    }

    @Override
    public String text341() {
        return "text341";
    }

    /**
     * Returns "text342" for every arg0.
     */
    @Override
    public String text342(String arg0) {
        return "text342";
    }

    @Override
    public String text343() {
        return "text343";
    }

    /**
     * Neither string affects "text344", so either may be null.
     */
    @Override
    public String text344(String arg0, String arg1) {
        return "text344";
    }

    @Override
    public String text345() {
        return "text345";
    }

    @Override
    public String text346() {
        return "text346";
    }

    @Override
    public String text347() {
        return "text347";
    }

    /**
     * Any int, including Integer.MAX_VALUE, gives "text348".
     */
    @Override
    public String text348(int arg0) {
        return "text348";
    }

    @Override
    public String text349() {
        return "text349";
    }

    @Override
    public String text350() {
        return "text350";
    }

    @Override
    public String text351() {
        return "text351";
    }

    @Override
    public String text352() {
        return "text352";
    }

    @Override
    public String text353() {
        return "text353";
    }

    @Override
    public String text354() {
        return "text354";
    }

    @Override
    public String text355() {
        return "text355";
    }

    /**
     * arg0 is ignored; the result is always "text356".
     */
    @Override
    public String text356(String arg0) {
        return "text356";
    }

    @Override
    public String text357() {
        return "text357";
    }

    @Override
    public String text358() {
        return "text358";
    }

    @Override
    public String text359() {
        return "text359";
    }

    /**
     * Returns "text360" whether arg0 is empty, long or null.
     */
    @Override
    public String text360(String arg0) {
        return "text360";
    }

    @Override
    public String text361() {
        return "text361";
    }

    @Override
    public String text362() {
        return "text362";
    }

    @Override
    public String text363() {
        return "text363";
    }

    /**
     * Gives "text364" without reading arg0.
     */
    @Override
    public String text364(String arg0) {
        return "text364";
    }

    @Override
    public String text365() {
        return "text365";
    }

    @Override
    public String text366() {
        return "text366";
    }

    @Override
    public String text367() {
        return "text367";
    }

    @Override
    public String text368() {
        return "text368";
    }

    /**
     * The string argument is not used, and "text369" comes back for any value.
     */
    @Override
    public String text369(String arg0) {
        return "text369";
    }

    /**
     * text370(0, 0) and text370(-1, 10) both return "text370"; neither int is read.
     */
    @Override
    public String text370(int arg0, int arg1) {
        return "text370";
    }

    @Override
    public String text371() {
        return "text371";
    }

    @Override
    public String text372() {
        return "text372";
    }

    @Override
    public String text373() {
        return "text373";
    }

    @Override
    public String text374() {
        return "text374";
    }

    @Override
    public String text375() {
        return "text375";
    }

    @Override
    public String text376() {
        return "text376";
    }

    @Override
    public String text377() {
        return "text377";
    }

    @Override
    public String text378() {
        return "text378";
    }

    @Override
    public String text379() {
        return "text379";
    }

    @Override
    public String text380() {
        return "text380";
    }

    @Override
    public String text381() {
        return "text381";
    }

    @Override
    public String text382() {
        return "text382";
    }

    @Override
    public String text383() {
        return "text383";
    }

    /**
     * arg0 is not range-checked, so text384 returns "text384" for every int.
     */
    @Override
    public String text384(int arg0) {
        return "text384";
    }

    @Override
    public String text385() {
        return "text385";
    }

    @Override
    public String text386() {
        return "text386";
    }

    /**
     * Two ints, neither read: text387(3, 4) equals text387(4, 3), both "text387".
     */
    @Override
    public String text387(int arg0, int arg1) {
        return "text387";
    }

    @Override
    public String text388() {
        return "text388";
    }

    @Override
    public String text389() {
        return "text389";
    }

    /**
     * Returns "text390" for any arg0.
     */
    @Override
    public String text390(String arg0) {
        return "text390";
    }

    @Override
    public String text391() {
        return "text391";
    }

    @Override
    public String text392() {
        return "text392";
    }

    @Override
    public String text393() {
        return "text393";
    }

    @Override
    public String text394() {
        return "text394";
    }

    /**
     * Returns null instead of a TextBundle. A caller reading through this class gets no bundle and
     * has to allow for the null result.
     */
    @Override
    public TextBundle textBundle395() {
        return null;
    }

    @Override
    public String text396() {
        return "text396";
    }

    /**
     * arg0 is ignored and "text397" is returned.
     */
    @Override
    public String text397(String arg0) {
        return "text397";
    }

    @Override
    public String text398() {
        return "text398";
    }

    @Override
    public String text399() {
        return "text399";
    }

    @Override
    public String text400() {
        return "text400";
    }

    @Override
    public String text401() {
        return "text401";
    }

    @Override
    public String text402() {
        return "text402";
    }

    @Override
    public String text403() {
        return "text403";
    }

    @Override
    public String text404() {
        return "text404";
    }

    @Override
    public String text405() {
        return "text405";
    }

    /**
     * Gives "text406" whatever string is passed.
     */
    @Override
    public String text406(String arg0) {
        return "text406";
    }

    /**
     * Returns "text407"; arg0 may be null since it is never dereferenced.
     */
    @Override
    public String text407(String arg0) {
        return "text407";
    }

    @Override
    public String text408() {
        return "text408";
    }

    /**
     * Any int yields "text409"; the value is neither stored nor shown.
     */
    @Override
    public String text409(int arg0) {
        return "text409";
    }

    @Override
    public String text410() {
        return "text410";
    }

    @Override
    public String text411() {
        return "text411";
    }

    @Override
    public String text412() {
        return "text412";
    }

    @Override
    public String text413() {
        return "text413";
    }

    @Override
    public String text414() {
        return "text414";
    }

    @Override
    public String text415() {
        return "text415";
    }

    @Override
    public String text416() {
        return "text416";
    }

    @Override
    public String text417() {
        return "text417";
    }

    @Override
    public String text418() {
        return "text418";
    }

    @Override
    public String text419() {
        return "text419";
    }

    @Override
    public String text420() {
        return "text420";
    }

    @Override
    public String text421() {
        return "text421";
    }

    /**
     * Both strings are ignored, so text422("a", "b") and text422(null, "") match.
     */
    @Override
    public String text422(String arg0, String arg1) {
        return "text422";
    }

    @Override
    public String text423() {
        return "text423";
    }

    /**
     * Returns "text424" for any arg0.
     */
    @Override
    public String text424(String arg0) {
        return "text424";
    }

    /**
     * arg0 has no effect; text425(0) and text425(100) both give "text425".
     */
    @Override
    public String text425(int arg0) {
        return "text425";
    }

    @Override
    public String text426() {
        return "text426";
    }

    @Override
    public String text427() {
        return "text427";
    }

    @Override
    public String text428() {
        return "text428";
    }

    @Override
    public String text429() {
        return "text429";
    }

    @Override
    public String text430() {
        return "text430";
    }

    /**
     * Gives "text431" regardless of arg0.
     */
    @Override
    public String text431(String arg0) {
        return "text431";
    }

    @Override
    public String text432() {
        return "text432";
    }

    @Override
    public String text433() {
        return "text433";
    }

    @Override
    public String text434() {
        return "text434";
    }

    @Override
    public String text435() {
        return "text435";
    }

    @Override
    public String text436() {
        return "text436";
    }

    @Override
    public String text437() {
        return "text437";
    }

    /**
     * Returns "text438" for every string, null included.
     */
    @Override
    public String text438(String arg0) {
        return "text438";
    }

    @Override
    public String text439() {
        return "text439";
    }

    @Override
    public String text440() {
        return "text440";
    }

    @Override
    public String text441() {
        return "text441";
    }

    @Override
    public String text442() {
        return "text442";
    }

    @Override
    public String text443() {
        return "text443";
    }

    @Override
    public String text444() {
        return "text444";
    }

    @Override
    public String text445() {
        return "text445";
    }

    @Override
    public String text446() {
        return "text446";
    }

    @Override
    public String text447() {
        return "text447";
    }

    @Override
    public String text448() {
        return "text448";
    }

    @Override
    public String text449() {
        return "text449";
    }

    @Override
    public String text450() {
        return "text450";
    }

    /**
     * arg0 is not read; the result is the literal "text451".
     */
    @Override
    public String text451(String arg0) {
        return "text451";
    }

    @Override
    public String text452() {
        return "text452";
    }

    @Override
    public String text453() {
        return "text453";
    }

    @Override
    public String text454() {
        return "text454";
    }

    @Override
    public String text455() {
        return "text455";
    }

    @Override
    public String text456() {
        return "text456";
    }

    /**
     * Any int gives "text457", negatives included.
     */
    @Override
    public String text457(int arg0) {
        return "text457";
    }

    /**
     * Returns "text458" whatever arg0 holds.
     */
    @Override
    public String text458(String arg0) {
        return "text458";
    }

    @Override
    public String text459() {
        return "text459";
    }

    @Override
    public String text460() {
        return "text460";
    }

    /**
     * arg0 is ignored, and "text461" is returned even for null.
     */
    @Override
    public String text461(String arg0) {
        return "text461";
    }

    @Override
    public String text462() {
        return "text462";
    }

    @Override
    public String text463() {
        return "text463";
    }

    /**
     * Gives "text464" without reading its string argument.
     */
    @Override
    public String text464(String arg0) {
        return "text464";
    }

    /**
     * Returns the immutable singleton list ["textList465"]. Its element carries the full method
     * name, prefix included, not "text465".
     */
    @Override
    public List textList465() {
        return Collections.singletonList("textList465");
    }

    @Override
    public String text466() {
        return "text466";
    }

    /**
     * text467(0) and text467(-7) both return "text467"; the int is not used.
     */
    @Override
    public String text467(int arg0) {
        return "text467";
    }

    /**
     * Returns "text468" for any arg0.
     */
    @Override
    public String text468(String arg0) {
        return "text468";
    }

    @Override
    public String text469() {
        return "text469";
    }

    @Override
    public String text470() {
        return "text470";
    }

    /**
     * Neither string is read; text471(null, null) gives "text471".
     */
    @Override
    public String text471(String arg0, String arg1) {
        return "text471";
    }

    @Override
    public String text472() {
        return "text472";
    }

    /**
     * No arguments; returns an immutable one-element list whose only entry is "textList473", so
     * any attempt to add to it throws.
     */
    @Override
    public List textList473() {
        return Collections.singletonList("textList473");
    }

    @Override
    public String text474() {
        return "text474";
    }

    /**
     * Any int yields "text475"; no count is formatted in.
     */
    @Override
    public String text475(int arg0) {
        return "text475";
    }

    /**
     * Gives "text476" regardless of arg0, zero and negatives included.
     */
    @Override
    public String text476(int arg0) {
        return "text476";
    }

    @Override
    public String text477() {
        return "text477";
    }

    @Override
    public String text478() {
        return "text478";
    }

    @Override
    public String text479() {
        return "text479";
    }

    @Override
    public String text480() {
        return "text480";
    }

    @Override
    public String text481() {
        return "text481";
    }

    @Override
    public String text482() {
        return "text482";
    }

    @Override
    public String text483() {
        return "text483";
    }

    @Override
    public String text484() {
        return "text484";
    }

    @Override
    public String text485() {
        return "text485";
    }

    @Override
    public String text486() {
        return "text486";
    }

    @Override
    public String text487() {
        return "text487";
    }

    /**
     * Returns "text488" whatever string is passed.
     */
    @Override
    public String text488(String arg0) {
        return "text488";
    }

    @Override
    public String text489() {
        return "text489";
    }

    @Override
    public String text490() {
        return "text490";
    }

    /**
     * arg0 is ignored, so "text491" comes back for null as well.
     */
    @Override
    public String text491(String arg0) {
        return "text491";
    }

    @Override
    public String text492() {
        return "text492";
    }

    @Override
    public String text493() {
        return "text493";
    }

    @Override
    public String text494() {
        return "text494";
    }

    @Override
    public String text495() {
        return "text495";
    }

    /**
     * Returns "text496" for any arg0.
     */
    @Override
    public String text496(String arg0) {
        return "text496";
    }

    @Override
    public String text497() {
        return "text497";
    }

    @Override
    public String text498() {
        return "text498";
    }

    /**
     * Gives "text499" without reading arg0.
     */
    @Override
    public String text499(String arg0) {
        return "text499";
    }

    /**
     * arg0 does not affect the returned "text500".
     */
    @Override
    public String text500(String arg0) {
        return "text500";
    }

    @Override
    public String text501() {
        return "text501";
    }

    @Override
    public String text502() {
        return "text502";
    }

    @Override
    public String text503() {
        return "text503";
    }

    @Override
    public String text504() {
        return "text504";
    }

    @Override
    public String text505() {
        return "text505";
    }

    @Override
    public String text506() {
        return "text506";
    }

    @Override
    public String text507() {
        return "text507";
    }

    @Override
    public String text508() {
        return "text508";
    }

    @Override
    public String text509() {
        return "text509";
    }

    @Override
    public String text510() {
        return "text510";
    }

    @Override
    public String text511() {
        return "text511";
    }

    /**
     * text512(Integer.MAX_VALUE) returns "text512"; no arithmetic uses the int.
     */
    @Override
    public String text512(int arg0) {
        return "text512";
    }

    @Override
    public String text513() {
        return "text513";
    }

    @Override
    public String text514() {
        return "text514";
    }

    @Override
    public String text515() {
        return "text515";
    }

    @Override
    public String text516() {
        return "text516";
    }

    @Override
    public String text517() {
        return "text517";
    }

    @Override
    public String text518() {
        return "text518";
    }

    /**
     * Returns "text519" for every arg0.
     */
    @Override
    public String text519(String arg0) {
        return "text519";
    }

    @Override
    public String text520() {
        return "text520";
    }

    @Override
    public String text521() {
        return "text521";
    }

    @Override
    public String text522() {
        return "text522";
    }

    @Override
    public String text523() {
        return "text523";
    }

    /**
     * arg0 is never read, so the result is always "text524".
     */
    @Override
    public String text524(String arg0) {
        return "text524";
    }

    @Override
    public String text525() {
        return "text525";
    }

    @Override
    public String text526() {
        return "text526";
    }

    @Override
    public String text527() {
        return "text527";
    }

    @Override
    public String text528() {
        return "text528";
    }

    /**
     * Two strings in, fixed "text529" out; null is accepted for either.
     */
    @Override
    public String text529(String arg0, String arg1) {
        return "text529";
    }

    @Override
    public String text530() {
        return "text530";
    }

    /**
     * Neither argument is read: text531("a", "b") and text531("", null) both return "text531".
     */
    @Override
    public String text531(String arg0, String arg1) {
        return "text531";
    }

    @Override
    public String text532() {
        return "text532";
    }

    @Override
    public String text533() {
        return "text533";
    }

    @Override
    public String text534() {
        return "text534";
    }

    /**
     * Any int gives "text535".
     */
    @Override
    public String text535(int arg0) {
        return "text535";
    }

    @Override
    public String text536() {
        return "text536";
    }

    @Override
    public String text537() {
        return "text537";
    }

    @Override
    public String text538() {
        return "text538";
    }

    @Override
    public String text539() {
        return "text539";
    }

    @Override
    public String text540() {
        return "text540";
    }

    @Override
    public String text541() {
        return "text541";
    }

    @Override
    public String text542() {
        return "text542";
    }

    @Override
    public String text543() {
        return "text543";
    }

    @Override
    public String text544() {
        return "text544";
    }

    @Override
    public String text545() {
        return "text545";
    }

    @Override
    public String text546() {
        return "text546";
    }

    @Override
    public String text547() {
        return "text547";
    }

    @Override
    public String text548() {
        return "text548";
    }

    @Override
    public String text549() {
        return "text549";
    }

    @Override
    public String text550() {
        return "text550";
    }

    @Override
    public String text551() {
        return "text551";
    }

    @Override
    public String text552() {
        return "text552";
    }

    @Override
    public String text553() {
        return "text553";
    }

    /**
     * Returns "text554" regardless of both string arguments.
     */
    @Override
    public String text554(String arg0, String arg1) {
        return "text554";
    }

    @Override
    public String text555() {
        return "text555";
    }

    /**
     * arg0 is ignored; text556(1) and text556(2) give the same "text556".
     */
    @Override
    public String text556(int arg0) {
        return "text556";
    }

    @Override
    public String text557() {
        return "text557";
    }

    @Override
    public String text558() {
        return "text558";
    }

    @Override
    public String text559() {
        return "text559";
    }

    @Override
    public String text560() {
        return "text560";
    }

    /**
     * Mixed int and string, neither read: text561(0, null) returns "text561".
     */
    @Override
    public String text561(int arg0, String arg1) {
        return "text561";
    }

    /**
     * Returns "text562" for any arg0.
     */
    @Override
    public String text562(String arg0) {
        return "text562";
    }

    @Override
    public String text563() {
        return "text563";
    }

    /**
     * Two strings ignored; text564 always returns "text564".
     */
    @Override
    public String text564(String arg0, String arg1) {
        return "text564";
    }

    @Override
    public String text565() {
        return "text565";
    }

    @Override
    public String text566() {
        return "text566";
    }

    @Override
    public String text567() {
        return "text567";
    }

    @Override
    public String text568() {
        return "text568";
    }

    @Override
    public String text569() {
        return "text569";
    }

    @Override
    public String text570() {
        return "text570";
    }

    @Override
    public String text571() {
        return "text571";
    }

    @Override
    public String text572() {
        return "text572";
    }

    @Override
    public String text573() {
        return "text573";
    }

    @Override
    public String text574() {
        return "text574";
    }

    @Override
    public String text575() {
        return "text575";
    }

    @Override
    public String text576() {
        return "text576";
    }

    @Override
    public String text577() {
        return "text577";
    }

    @Override
    public String text578() {
        return "text578";
    }

    @Override
    public String text579() {
        return "text579";
    }

    @Override
    public String text580() {
        return "text580";
    }

    @Override
    public String text581() {
        return "text581";
    }

    /**
     * Gives "text582" whatever arg0 holds.
     */
    @Override
    public String text582(String arg0) {
        return "text582";
    }

    /**
     * Returns "text583"; arg0 may be null.
     */
    @Override
    public String text583(String arg0) {
        return "text583";
    }

    @Override
    public String text584() {
        return "text584";
    }

    @Override
    public String text585() {
        return "text585";
    }

    @Override
    public String text586() {
        return "text586";
    }

    @Override
    public String text587() {
        return "text587";
    }

    /**
     * arg0 is not used, and "text588" is returned.
     */
    @Override
    public String text588(String arg0) {
        return "text588";
    }

    @Override
    public String text589() {
        return "text589";
    }

    /**
     * The flag has no effect: text590(true) and text590(false) both give "text590".
     */
    @Override
    public String text590(boolean arg0) {
        return "text590";
    }

    @Override
    public String text591() {
        return "text591";
    }

    @Override
    public String text592() {
        return "text592";
    }

    @Override
    public String text593() {
        return "text593";
    }

    @Override
    public String text594() {
        return "text594";
    }

    @Override
    public String text595() {
        return "text595";
    }

    /**
     * Returns "text596" for any arg0.
     */
    @Override
    public String text596(String arg0) {
        return "text596";
    }

    @Override
    public String text597() {
        return "text597";
    }

    @Override
    public String text598() {
        return "text598";
    }

    @Override
    public String text599() {
        return "text599";
    }

    @Override
    public String text600() {
        return "text600";
    }

    /**
     * Any int yields "text601"; no bounds check applies.
     */
    @Override
    public String text601(int arg0) {
        return "text601";
    }

    @Override
    public String text602() {
        return "text602";
    }

    @Override
    public String text603() {
        return "text603";
    }

    @Override
    public String text604() {
        return "text604";
    }

    @Override
    public String text605() {
        return "text605";
    }

    @Override
    public String text606() {
        return "text606";
    }

    @Override
    public String text607() {
        return "text607";
    }

    @Override
    public String text608() {
        return "text608";
    }

    @Override
    public String text609() {
        return "text609";
    }

    @Override
    public String text610() {
        return "text610";
    }

    @Override
    public String text611() {
        return "text611";
    }

    @Override
    public String text612() {
        return "text612";
    }

    @Override
    public String text613() {
        return "text613";
    }

    @Override
    public String text614() {
        return "text614";
    }

    /**
     * Both strings are ignored, so text615(null, "x") gives "text615".
     */
    @Override
    public String text615(String arg0, String arg1) {
        return "text615";
    }

    @Override
    public String text616() {
        return "text616";
    }

    @Override
    public String text617() {
        return "text617";
    }

    @Override
    public String text618() {
        return "text618";
    }

    @Override
    public String text619() {
        return "text619";
    }

    @Override
    public String text620() {
        return "text620";
    }

    @Override
    public String text621() {
        return "text621";
    }

    @Override
    public String text622() {
        return "text622";
    }

    @Override
    public String text623() {
        return "text623";
    }

    @Override
    public String text624() {
        return "text624";
    }

    @Override
    public String text625() {
        return "text625";
    }

    @Override
    public String text626() {
        return "text626";
    }

    /**
     * The body is empty: nothing is done with the TextTarget, the flag, the string, the int or the
     * Object, so the call has no effect.
     */
    @Override
    public void text627(TextTarget arg0, boolean arg1, String arg2, int arg3, Object arg4) {
    }

    /**
     * Returns "text628" whatever string is passed.
     */
    @Override
    public String text628(String arg0) {
        return "text628";
    }

    /**
     * arg0 is ignored and "text629" is returned.
     */
    @Override
    public String text629(String arg0) {
        return "text629";
    }

    @Override
    public String text630() {
        return "text630";
    }

    @Override
    public String text631() {
        return "text631";
    }

    @Override
    public String text632() {
        return "text632";
    }

    /**
     * Empty like the other void entries: arg0, arg1 and arg2 are accepted and nothing happens.
     */
    @Override
    public void text633(TextTarget arg0, String arg1, Object arg2) {
    }

    @Override
    public String text634() {
        return "text634";
    }

    /**
     * Neither the int nor the string is read; text635(0, null) returns "text635".
     */
    @Override
    public String text635(int arg0, String arg1) {
        return "text635";
    }

    /**
     * text636(5, 0) and text636(0, 5) both return "text636"; neither int is read.
     */
    @Override
    public String text636(int arg0, int arg1) {
        return "text636";
    }

    @Override
    public String text637() {
        return "text637";
    }

    @Override
    public String text638() {
        return "text638";
    }

    /**
     * The two boxed Integers are never unboxed, so text639("a", null, null) returns "text639"
     * without an exception.
     */
    @Override
    public String text639(String arg0, Integer arg1, Integer arg2) {
        return "text639";
    }

    @Override
    public String text640() {
        return "text640";
    }

    @Override
    public String text641() {
        return "text641";
    }

    @Override
    public String text642() {
        return "text642";
    }

    @Override
    public String text643() {
        return "text643";
    }

    @Override
    public String text644() {
        return "text644";
    }

    @Override
    public String text645() {
        return "text645";
    }

    @Override
    public String text646() {
        return "text646";
    }

    @Override
    public String text647() {
        return "text647";
    }

    @Override
    public String text648() {
        return "text648";
    }

    @Override
    public String text649() {
        return "text649";
    }

    @Override
    public String text650() {
        return "text650";
    }

    @Override
    public String text651() {
        return "text651";
    }

    @Override
    public String text652() {
        return "text652";
    }

    /**
     * Returns "text653" for any arg0.
     */
    @Override
    public String text653(String arg0) {
        return "text653";
    }

    @Override
    public String text654() {
        return "text654";
    }

    @Override
    public String text655() {
        return "text655";
    }

    @Override
    public String text656() {
        return "text656";
    }

    /**
     * Any int gives "text657".
     */
    @Override
    public String text657(int arg0) {
        return "text657";
    }

    @Override
    public String text658() {
        return "text658";
    }

    /**
     * Same result for both flag values: "text659".
     */
    @Override
    public String text659(boolean arg0) {
        return "text659";
    }

    @Override
    public String text660() {
        return "text660";
    }

    @Override
    public String text661() {
        return "text661";
    }

    @Override
    public String text662() {
        return "text662";
    }

    @Override
    public String text663() {
        return "text663";
    }

    @Override
    public String text664() {
        return "text664";
    }

    @Override
    public String text665() {
        return "text665";
    }

    @Override
    public String text666() {
        return "text666";
    }

    @Override
    public String text667() {
        return "text667";
    }

    @Override
    public String text668() {
        return "text668";
    }

    @Override
    public String text669() {
        return "text669";
    }

    @Override
    public String text670() {
        return "text670";
    }

    @Override
    public String text671() {
        return "text671";
    }

    @Override
    public String text672() {
        return "text672";
    }

    @Override
    public String text673() {
        return "text673";
    }

    /**
     * arg0 is ignored; text674(-1) returns "text674".
     */
    @Override
    public String text674(int arg0) {
        return "text674";
    }

    /**
     * Gives "text675" for every int.
     */
    @Override
    public String text675(int arg0) {
        return "text675";
    }

    @Override
    public String text676() {
        return "text676";
    }

    /**
     * Both strings are ignored; text677 always returns "text677".
     */
    @Override
    public String text677(String arg0, String arg1) {
        return "text677";
    }

    @Override
    public String text678() {
        return "text678";
    }

    @Override
    public String text679() {
        return "text679";
    }

    /**
     * Any int, including zero, yields "text680".
     */
    @Override
    public String text680(int arg0) {
        return "text680";
    }

    @Override
    public String text681() {
        return "text681";
    }

    @Override
    public String text682() {
        return "text682";
    }

    @Override
    public String text683() {
        return "text683";
    }

    @Override
    public String text684() {
        return "text684";
    }

    @Override
    public String text685() {
        return "text685";
    }

    @Override
    public String text686() {
        return "text686";
    }

    @Override
    public String text687() {
        return "text687";
    }

    @Override
    public String text688() {
        return "text688";
    }

    /**
     * Returns "text689" whatever arg0 holds.
     */
    @Override
    public String text689(String arg0) {
        return "text689";
    }

    /**
     * arg0 never reaches the result, which is "text690".
     */
    @Override
    public String text690(String arg0) {
        return "text690";
    }

    @Override
    public String text691() {
        return "text691";
    }

    @Override
    public String text692() {
        return "text692";
    }

    @Override
    public String text693() {
        return "text693";
    }

    @Override
    public String text694() {
        return "text694";
    }

    @Override
    public String text695() {
        return "text695";
    }

    @Override
    public String text696() {
        return "text696";
    }

    @Override
    public String text697() {
        return "text697";
    }

    @Override
    public String text698() {
        return "text698";
    }

    @Override
    public String text699() {
        return "text699";
    }

    @Override
    public String text700() {
        return "text700";
    }

    @Override
    public String text701() {
        return "text701";
    }

    @Override
    public String text702() {
        return "text702";
    }

    /**
     * Closes the sequence: one method for each number from 1 to 703 across the text, textPair,
     * textList and textBundle names. This final entry returns "text703" like the other plain ones.
     */
    @Override
    public String text703() {
        return "text703";
    }
}
