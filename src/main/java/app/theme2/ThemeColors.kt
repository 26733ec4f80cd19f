/*
 * Holds the app's Compose colour palette as numbered, read-only Color values on one object, built
 * once when the object is first used and shared by every reader. Each value is a packed 32-bit
 * ARGB number written in decimal. Many swatches repeat the same number, but each is its own val,
 * so editing one never changes its twins.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

object ThemeColors {

    /**
     * swatch1 and swatch66 hold the same number, so a change meant for both must be made in both
     * places.
     */
    val swatch1 = Color(4294967295L)
    val swatch2 = Color(4278190080L)
    /**
     * Color(Int) and Color(Long) both read their argument as ARGB bits, so this Int literal and
     * the Long literals around it are interpreted the same way.
     */
    val swatch3 = Color(0)
    val swatch4 = Color(855638016)
    val swatch5 = Color(1275068416)
    val swatch6 = Color(1711276032)
    /**
     * From here on the numbers exceed Int.MAX_VALUE, which is why they are written as Long; as Int
     * literals they would not compile.
     */
    val swatch7 = Color(2147483648L)
    val swatch8 = Color(2566914048L)
    val swatch9 = Color(3003121664L)
    val swatch10 = Color(3422552064L)
    val swatch11 = Color(4279396715L)
    val swatch12 = Color(3423758699L)
    val swatch13 = Color(4282276186L)
    val swatch14 = Color(4280527526L)
    val swatch15 = Color(857975462)
    val swatch16 = Color(4278257415L)
    /**
     * swatch17 and swatch18 share one value but stay independent vals.
     */
    val swatch17 = Color(4278325264L)
    val swatch18 = Color(4278325264L)
    val swatch19 = Color(4278720536L)
    /**
     * This value recurs in swatch25, swatch26, swatch55 and swatch68.
     */
    val swatch20 = Color(4288134328L)
    /**
     * This value recurs in swatch27, swatch50, swatch64 and swatch116.
     */
    val swatch21 = Color(4294558034L)
    val swatch22 = Color(4281150751L)
    val swatch23 = Color(4281150751L)
    val swatch24 = Color(4294962120L)
    val swatch25 = Color(4288134328L)
    val swatch26 = Color(4288134328L)
    val swatch27 = Color(4294558034L)
    val swatch28 = Color(4278930770L)
    val swatch29 = Color(4279577645L)
    val swatch30 = Color(1276455981)
    val swatch31 = Color(3642043437L)
    val swatch32 = Color(1293693495)
    val swatch33 = Color(4278930770L)
    /**
     * This value recurs in swatch58, swatch62 and swatch65.
     */
    val swatch34 = Color(4279376409L)
    val swatch35 = Color(4286916896L)
    val swatch36 = Color(4294854722L)
    val swatch37 = Color(4282128661L)
    val swatch38 = Color(4290721074L)
    val swatch39 = Color(4278542904L)
    /**
     * This value recurs in swatch53, swatch87, swatch90 and swatch93.
     */
    val swatch40 = Color(4278236515L)
    val swatch41 = Color(4278792223L)
    val swatch42 = Color(4288367874L)
    /**
     * This value recurs in swatch54, swatch83 and swatch84.
     */
    val swatch43 = Color(4294933760L)
    val swatch44 = Color(4281802245L)
    val swatch45 = Color(4278345371L)
    /**
     * This value recurs in swatch51, swatch85 and swatch86.
     */
    val swatch46 = Color(4278229759L)
    val swatch47 = Color(4278461496L)
    val swatch48 = Color(4292985734L)
    val swatch49 = Color(4281486532L)
    val swatch50 = Color(4294558034L)
    val swatch51 = Color(4278229759L)
    val swatch52 = Color(4294854722L)
    val swatch53 = Color(4278236515L)
    val swatch54 = Color(4294933760L)
    val swatch55 = Color(4288134328L)
    val swatch56 = Color(4285877126L)
    val swatch57 = Color(4279577645L)
    val swatch58 = Color(4279376409L)
    val swatch59 = Color(4283980634L)
    val swatch60 = Color(4283980634L)
    val swatch61 = Color(4281412901L)
    val swatch62 = Color(4279376409L)
    val swatch63 = Color(4293954331L)
    val swatch64 = Color(4294558034L)
    val swatch65 = Color(4279376409L)
    val swatch66 = Color(4294967295L)
    val swatch67 = Color(4294962120L)
    val swatch68 = Color(4288134328L)
    val swatch69 = Color(4282540166L)
    val swatch70 = Color(4289607222L)
    val swatch71 = Color(4289745697L)
    val swatch72 = Color(4286090291L)
    val swatch73 = Color(4285877126L)
    val swatch74 = Color(4293238546L)
    val swatch75 = Color(4283212795L)
    val swatch76 = Color(4283212795L)
    val swatch77 = Color(4279396715L)
    val swatch78 = Color(4279396715L)
    val swatch79 = Color(4290406226L)
    val swatch80 = Color(4278720536L)
    val swatch81 = Color(4294962120L)
    val swatch82 = Color(4279463006L)
    val swatch83 = Color(4294933760L)
    val swatch84 = Color(4294933760L)
    val swatch85 = Color(4278229759L)
    val swatch86 = Color(4278229759L)
    val swatch87 = Color(4278236515L)
    val swatch88 = Color(4280527526L)
    val swatch89 = Color(4294854722L)
    val swatch90 = Color(4278236515L)
    val swatch91 = Color(4279396715L)
    val swatch92 = Color(4279577645L)
    val swatch93 = Color(4278236515L)
    val swatch94 = Color(4283212795L)
    val swatch95 = Color(4286072570L)
    val swatch96 = Color(4294947072L)
    val swatch97 = Color(4286072570L)
    val swatch98 = Color(4279706658L)
    val swatch99 = Color(4280427811L)
    val swatch100 = Color(4281542435L)
    val swatch101 = Color(4283509542L)
    val swatch102 = Color(4286525737L)
    val swatch103 = Color(4279706658L)
    val swatch104 = Color(4279577381L)
    val swatch105 = Color(4279514409L)
    val swatch106 = Color(4279322418L)
    val swatch107 = Color(4279002175L)
    val swatch108 = Color(4282722597L)
    val swatch109 = Color(4279514409L)
    val swatch110 = Color(4290721074L)
    val swatch111 = Color(4281024410L)
    val swatch112 = Color(4279577645L)
    val swatch113 = Color(4292257854L)
    val swatch114 = Color(4280248253L)
    val swatch115 = Color(4294923862L)
    val swatch116 = Color(4294558034L)
    val swatch117 = Color(4279313189L)
    val swatch118 = Color(4280037943L)
    val swatch119 = Color(4294962120L)
    val swatch120 = Color(4279513640L)
    val swatch121 = Color(4280037943L)
    val swatch122 = Color(4279313189L)
    val swatch123 = Color(4280427811L)
    val swatch124 = Color(4279577381L)
    val swatch125 = Color(872005970)
    val swatch126 = Color(855684451)
    val swatch127 = Color(872302658)
    val swatch128 = Color(4279909432L)
    val swatch129 = Color(4278930770L)
    val swatch130 = Color(4286213416L)
    val swatch131 = Color(4280765562L)
    /**
     * The object has no lookup by index, only these named vals, so a new colour needs its own val
     * and each caller names it directly.
     */
    val swatch132 = Color(4286724927L)
}
