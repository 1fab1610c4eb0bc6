package app.store.schema;

import com.renvivex.common.data.entities.page.AuthProviderInfo;
import com.renvivex.common.data.entities.page.CacheEntryInfo;
import com.renvivex.common.data.entities.page.ChannelInfo;
import com.renvivex.common.data.entities.page.NetworkInfo2;
import com.renvivex.common.data.entities.page.PageInfo;
import com.renvivex.common.data.entities.page.PlaybackStrategyInfo;
import com.renvivex.common.data.entities.page.SegmentTitleInfo;
import com.renvivex.common.data.entities.page.items.CircleTagItemInfo;
import com.renvivex.common.data.entities.page.items.DvrSegmentItemInfo;
import com.renvivex.common.data.entities.page.items.LeagueTagItemInfo;
import com.renvivex.common.data.entities.page.items.LiveItemEntityInfo;
import com.renvivex.common.data.entities.page.items.PromoLinkItemEntityInfo;
import com.renvivex.common.data.entities.page.items.ShowInfoActionItemEntityInfo;
import com.renvivex.common.data.entities.page.items.SignInActionItemEntityInfo;
import com.renvivex.common.data.entities.page.items.ToggleActionItemEntityInfo;
import com.renvivex.common.data.entities.page.items.VodItemEntityInfo;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Declares the stored entity layout. Every entity follows the same pattern: the call after the
 * name repeats its own number and long, then comes a pair equal to the pair of its
 * highest-numbered property, then one line per property.
 */
public class StoreSchema {

    private static void defineAuthProvider(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("AuthProvider");
        // (5, 2049628754833315573L) is the pair of "key", the highest-numbered property here.
        // Adding a property numbered above 5 means updating this pair to match it.
        pb.e(12, 6954449229197926184L).f(5, 2049628754833315573L);
        pb.g("_objBoxId", 6).d(1, 3053433699312666178L).c(1);
        pb.g("name", 9).d(2, 3060057725797783093L);
        pb.g("secondScreenUrl", 9).d(3, 1330518303610682041L);
        pb.g("providerUrl", 9).d(4, 4901492613536790012L);
        pb.g("key", 9).d(5, 2049628754833315573L);
        pb.c();
    }

    private static void defineCacheEntry(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("CacheEntry");
        // The second pair matches "tag", property 5. It has to follow whichever property holds the
        // highest number.
        pb.e(17, 7991627780461505082L).f(5, 7614532253596241613L);
        pb.g("_objBoxId", 6).d(1, 8960878953151447474L).c(1);
        // The key and Page.id use flag 2080, while the id fields of the other entities use 2048.
        // Keep each value as it is, because the two groups differ on purpose in the shown model.
        pb.g("key", 9).d(2, 2733069709518676251L).c(2080).e(12, 8806666083797160297L);
        pb.g("value", 9).d(3, 6251276113863021012L);
        pb.g("expires", 6).d(4, 9079165531661857432L);
        pb.g("tag", 9).d(5, 7614532253596241613L);
        pb.c();
    }

    private static void defineChannel(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("Channel");
        // The second pair is (16, ...) and matches parentPageId, not the last line written.
        // Property order in this method does not follow property numbers.
        pb.e(1, 5201634068647807167L).f(16, 7869512715492128180L);
        pb.d(1);
        // Here _objBoxId has number 2 rather than 1, unlike every other entity. Property numbers
        // do not have to start at 1 or be contiguous. They only have to stay unique within the
        // entity and unchanged for existing fields.
        pb.g("_objBoxId", 6).d(2, 366151320795632083L).c(1);
        pb.g("type", 5).d(3, 2157029176974943720L);
        pb.g("id", 9).d(4, 7664442117358747912L).c(2048).e(15, 5573696525570067197L);
        pb.g("title", 9).d(14, 7488727182883027510L);
        pb.g("description", 9).d(15, 7861462579597511765L);
        pb.g("order", 5).d(10, 9039527826126421833L);
        pb.g("entityTag", 9).d(13, 42480801863636903L);
        pb.g("layout", 9).d(12, 1779742673214736939L);
        // Relation properties name the target entity by the exact string passed to mbb.c in its
        // define method, here "Page". Renaming an entity means updating every relation string that
        // points to it. All relation properties share flag 1544 and carry their own second pair.
        pb.i("parentPageId", "Page", "parentPage", 11).d(16, 7869512715492128180L).c(1544).e(16, 2423292692990997872L);
        pb.c();
    }

    private static void defineCircleTagItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("CircleTagItem");
        pb.e(21, 7816835208755645597L).f(10, 2584519092093781710L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 4272543493950435728L).c(1);
        pb.g("id", 9).d(2, 206188602584551161L);
        pb.g("name", 9).d(3, 3404173289936549326L);
        pb.g("displayName", 9).d(4, 8786997734272518625L);
        pb.g("rolloverAnimationJsonUrl", 9).d(5, 2445515901576337241L);
        pb.g("thumbnailUrl", 9).d(6, 3256516417622233504L);
        pb.g("thumbnailActiveUrl", 9).d(7, 6380591788848725636L);
        pb.g("tagKey", 9).d(8, 8834646952694896475L);
        pb.g("order", 5).d(9, 4165902910032018084L);
        // Same relation shape as in every item entity: it targets "Channel" and uses flag 1544.
        // Its number 10 is also this entity's highest, which is why the header pair repeats it.
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(10, 2584519092093781710L).c(1544).e(34, 3125594094549764684L);
        pb.c();
    }

    private static void defineDvrSegmentItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("DvrSegmentItem");
        // 43 belongs to ppPremiumPlaybackAllowed. The numbers run up to 43 with gaps, so a new
        // property should take a number above 43 and the header should move to it.
        pb.e(3, 9202996684213404921L).f(43, 167503858481141885L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 8405749267817844043L).c(1);
        pb.g("id", 9).d(2, 2779499040718905624L).c(2048).e(27, 1450083120422864841L);
        pb.g("headline", 9).d(3, 2630063319350853829L);
        pb.g("shortHeadline", 9).d(30, 3899345030383302305L);
        pb.g("description", 9).d(4, 6607371499025981321L);
        pb.g("url", 9).d(5, 767396802935543023L);
        pb.g("trackingId", 9).d(6, 5585084155753522271L);
        pb.g("viacomContentId", 9).d(31, 5932033620894936449L);
        pb.g("thumbnail", 9).d(7, 3446503592474284263L);
        pb.g("publishedDate", 6).d(35, 27708768573226596L);
        pb.g("title", 9).d(38, 9034372340479500037L);
        pb.g("requiresPreroll", 1).d(8, 1031301206164818248L);
        // Flag 2 also appears on the playback, authentication, highlights and preEventVideo
        // properties across the item entities. Keep it consistent when copying these fields
        // between entities.
        pb.g("ppEssentialsPlaybackAllowed", 1).d(42, 8102492618337873179L).c(2);
        pb.g("ppPremiumPlaybackAllowed", 1).d(43, 167503858481141885L).c(2);
        pb.g("restricted", 1).d(18, 8013230407587864467L);
        pb.g("order", 5).d(10, 5409246434978690910L);
        pb.g("authentication", 9).d(29, 2191638427371271959L).c(2);
        pb.g("network", 9).d(20, 7561490378924345168L);
        pb.g("playbackType", 9).d(24, 7479838083403834241L);
        pb.g("durationAsSeconds", 5).d(16, 1191155602260848810L);
        pb.g("durationLabel", 9).d(13, 3588683255676402284L);
        pb.g("dvrSlug", 9).d(17, 4690849289303775134L);
        pb.g("networkName", 9).d(32, 9034999285944148962L);
        pb.g("networkLogo", 9).d(33, 7497069313553090021L);
        pb.g("cellNetworkLogo", 9).d(34, 6918421310262831935L);
        pb.g("requiresDai", 1).d(37, 6464469575707671209L);
        // Unlike most entities, the relation here (36) is not the highest property number, so the
        // header does not repeat this pair.
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(36, 7338505375408674774L).c(1544).e(28, 732310535537152744L);
        pb.c();
    }

    private static void defineLeagueTagItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("LeagueTagItem");
        // The header repeats thumbnailActiveUrl (12), even though abbreviation-related fields are
        // written later in the method.
        pb.e(19, 3963275163973024643L).f(12, 6814224741057570158L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 8543658406664325274L).c(1);
        pb.g("id", 9).d(2, 6795640053658643878L);
        pb.g("name", 9).d(3, 5341490278954431254L);
        pb.g("displayName", 9).d(4, 3196993993687063584L);
        pb.g("rolloverAnimationJsonUrl", 9).d(5, 3641288694018466806L);
        pb.g("thumbnailUrl", 9).d(10, 1521160805033322291L);
        pb.g("thumbnailActiveUrl", 9).d(12, 6814224741057570158L);
        pb.g("tagKey", 9).d(6, 7806551657017729602L);
        pb.g("order", 5).d(7, 6186204006793969232L);
        pb.g("abbreviation", 9).d(8, 6777122788525921772L);
        pb.g("displayAbbreviation", 9).d(11, 5816087186374304674L);
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(9, 4845799235464338800L).c(1544).e(24, 2674889217019317163L);
        pb.c();
    }

    private static void defineLiveItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("LiveItem");
        // 75 belongs to ppPremiumPlaybackAllowed, the highest of this entity's property numbers.
        pb.e(4, 4347692997543049618L).f(75, 4826075772854803974L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 6971813214388082500L).c(1);
        pb.g("id", 9).d(2, 6185671066417711537L).c(2048).e(20, 8943827612954314601L);
        pb.g("headline", 9).d(3, 4640685759762539681L);
        pb.g("shortHeadline", 9).d(44, 7727328240758073622L);
        pb.g("description", 9).d(4, 8145795425068548336L);
        pb.g("url", 9).d(5, 7358348082742287462L);
        pb.g("trackingId", 9).d(6, 2860728561041376467L);
        pb.g("viacomContentId", 9).d(60, 5615366413144985574L);
        pb.g("thumbnail", 9).d(7, 3784890030220164413L);
        pb.g("publishedDate", 6).d(61, 2344697641893462877L);
        pb.g("title", 9).d(68, 7889445324955603936L);
        pb.g("requiresPreroll", 1).d(8, 2827409325981614404L);
        pb.g("ppEssentialsPlaybackAllowed", 1).d(74, 7467405474374231895L).c(2);
        pb.g("ppPremiumPlaybackAllowed", 1).d(75, 4826075772854803974L).c(2);
        pb.g("restricted", 1).d(24, 6838495778175422223L);
        pb.g("order", 5).d(10, 2989422733165831542L);
        pb.g("authentication", 9).d(43, 7542187877185656945L).c(2);
        pb.g("network", 9).d(26, 6646670944151212119L);
        pb.g("playbackType", 9).d(30, 7939890138331088875L);
        pb.g("daiAPIKey", 9).d(11, 2442214185915053211L);
        pb.g("daiId", 9).d(12, 1927935750404017320L);
        pb.g("daiOv", 9).d(13, 3540492387279703675L);
        pb.g("daiOt", 9).d(14, 889926386517989709L);
        pb.g("daiApto", 5).d(66, 2196543068888949870L);
        pb.g("daiCsid", 9).d(69, 4838928316765688703L);
        pb.g("requiresDai", 1).d(16, 4947014053496312288L);
        pb.g("autoplay", 1).d(59, 5762944268758893787L);
        pb.g("eventStart", 6).d(36, 733289292791081971L);
        pb.g("eventStatus", 9).d(42, 305727620375554613L);
        pb.g("postEventVideoId", 9).d(40, 2092475925193860636L);
        pb.g("preEventVideo", 9).d(65, 4652381328372622534L).c(2);
        pb.g("prefix", 9).d(45, 8416259340151535550L);
        pb.g("upcomingEventImage", 9).d(47, 262816547321061683L);
        pb.g("networkName", 9).d(51, 6517770944812728544L);
        pb.g("networkLogo", 9).d(56, 7586870868027064087L);
        pb.g("cellNetworkLogo", 9).d(57, 547921725393279667L);
        pb.g("segmentTitle", 9).d(50, 1982786192602650946L);
        pb.g("classification", 9).d(53, 2320404177907334110L);
        pb.g("isDvr", 1).d(63, 7228026646485064834L);
        pb.g("gameId", 9).d(62, 1530303087379619225L);
        pb.g("highlights", 9).d(64, 7320562475734911624L).c(2);
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(67, 5790762143498289382L).c(1544).e(21, 5183869713010092930L);
        pb.c();
    }

    private static void defineNetwork(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("Network");
        // The second pair repeats fixedSizeLogoUrl (6). Network has no parent relation and no
        // pb.d(1) call, like AuthProvider, CacheEntry, PlaybackStrategy and SegmentTitle.
        pb.e(11, 7999907670428742802L).f(6, 7318701577588473277L);
        pb.g("_objBoxId", 6).d(1, 2228941708797435631L).c(1);
        pb.g("id", 9).d(5, 4526034458135896084L).c(2048).e(14, 3565964377658414664L);
        pb.g("name", 9).d(2, 2873978993155740655L);
        pb.g("logoUrl", 9).d(3, 7791005035728436837L);
        pb.g("fixedSizeLogoUrl", 9).d(6, 7318701577588473277L);
        pb.g("resource", 9).d(4, 4046621110821048648L);
        pb.c();
    }

    private static void definePage(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("Page");
        // Page has pb.d(1) even though it has no relation property, so that call is not tied to
        // relations.
        pb.e(9, 8890037220303534715L).f(14, 8694608283206566255L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 5674508608902500588L).c(1);
        pb.g("id", 9).d(2, 7680610897416033215L).c(2080).e(13, 2399443312746836770L);
        pb.g("menuId", 9).d(9, 6543541679498023362L);
        pb.g("entityTag", 9).d(7, 5751071481437208202L);
        pb.g("autoplayVideoId", 9).d(8, 4308682798459315708L);
        pb.g("headerImageUrl", 9).d(10, 5131532344879564474L);
        pb.g("headerVideoUrl", 9).d(11, 3951695790885411775L);
        pb.g("title", 9).d(12, 2267329145750108396L);
        pb.g("description", 9).d(13, 3704288741332576293L);
        pb.g("iconUrl", 9).d(14, 8694608283206566255L);
        pb.c();
    }

    private static void definePlaybackStrategy(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("PlaybackStrategy");
        pb.e(15, 1381833121165938010L).f(10, 9087480514763821251L);
        pb.g("_objBoxId", 6).d(1, 5113379303235506913L).c(1);
        pb.g("name", 9).d(2, 6024069248931427424L);
        pb.g("host", 9).d(3, 8010572487557145705L);
        pb.g("key", 9).d(4, 3808221829107771864L);
        pb.g("tokenUrl", 9).d(5, 8021369223903553719L);
        pb.g("licenseUrl", 9).d(6, 6315221763660812928L);
        pb.g("playbackMatrixNoAuth", 9).d(7, 641574962581492687L);
        pb.g("playbackMatrixParamountPlus", 9).d(8, 7377522897424206678L);
        pb.g("playbackMatrixMvpd", 9).d(9, 1235999519149795951L);
        pb.g("playbackMatrixBoth", 9).d(10, 9087480514763821251L);
        pb.c();
    }

    private static void definePromoLinkItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("PromoLinkItem");
        pb.e(6, 9126541148581206827L).f(24, 4849964518916558209L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 5468235471700849052L).c(1);
        pb.g("id", 9).d(2, 6115961281336947982L).c(2048).e(29, 4400957949592443446L);
        pb.g("thumbnail", 9).d(3, 6039756620863386992L);
        pb.g("url", 9).d(4, 1667924591149762393L);
        pb.g("headline", 9).d(5, 2573882567670399585L);
        pb.g("description", 9).d(18, 1219057000476769970L);
        pb.g("order", 5).d(6, 7180557056885423013L);
        pb.g("secondaryUrl", 9).d(10, 8907587508918716771L);
        pb.g("startDateTime", 6).d(19, 2652929334661005545L);
        pb.g("gameId", 9).d(20, 1173351137514622449L);
        pb.g("tagId", 9).d(22, 1115410153755033195L);
        pb.g("tagKey", 9).d(23, 5065852020461583718L);
        pb.g("tagType", 9).d(24, 4849964518916558209L);
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(21, 1252128535329159426L).c(1544).e(30, 7215544133677567856L);
        pb.c();
    }

    private static void defineSegmentTitle(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("SegmentTitle");
        // Property number 2 is not used here, so numbers 1, 3, 4 and 5 remain. Do not give 2 to a
        // new field.
        pb.e(22, 3042425228842622556L).f(5, 1933340586735763777L);
        pb.g("_objBoxId", 6).d(1, 8474078380085173149L).c(1);
        pb.g("updatedOn", 6).d(3, 7707673069518224752L).c(2);
        pb.g("frequency", 5).d(4, 5780952603235216963L).c(2);
        pb.g("assetsUrl", 9).d(5, 1933340586735763777L);
        pb.c();
    }

    private static void defineShowInfoActionItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("ShowInfoActionItem");
        pb.e(14, 6381367393943953129L).f(7, 5848201752308354002L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 3207950211747983116L).c(1);
        pb.g("id", 9).d(2, 7355085842205216424L).c(2048).e(31, 4298759137084462013L);
        pb.g("order", 5).d(4, 1906734301329669511L);
        pb.g("label", 9).d(5, 2767424893948170348L);
        pb.g("contentUrl", 9).d(6, 6918451840823009180L);
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(7, 5848201752308354002L).c(1544).e(32, 7401072819097451519L);
        pb.c();
    }

    private static void defineSignInActionItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("SignInActionItem");
        pb.e(13, 8966703432104475122L).f(6, 1194911530031601211L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 7551117634259767474L).c(1);
        pb.g("id", 9).d(2, 2858737008033103650L).c(2048).e(18, 2249195141323610552L);
        pb.g("order", 5).d(4, 8115489538047601817L);
        pb.g("type", 9).d(5, 6422696570413751971L);
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(6, 1194911530031601211L).c(1544).e(19, 8293218987716673380L);
        pb.c();
    }

    private static void defineToggleActionItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("ToggleActionItem");
        // The header repeats the relation property, 5, which is the highest number in this entity.
        pb.e(16, 5455392798603402283L).f(5, 6151294324293820758L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 7544934796157589762L).c(1);
        pb.g("id", 9).d(2, 577306428237787445L).c(2048).e(25, 5459987043861363739L);
        pb.g("order", 5).d(4, 4030831503904185296L);
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(5, 6151294324293820758L).c(1544).e(26, 5844509150266990090L);
        pb.c();
    }

    private static void defineVodItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.c("VodItem");
        // 42 belongs to ppPremiumPlaybackAllowed. Numbers skip several values, so a new field must
        // take a number above 42.
        pb.e(7, 8398958030680937731L).f(42, 5760710812489174191L);
        pb.d(1);
        pb.g("_objBoxId", 6).d(1, 7254225324679575840L).c(1);
        pb.g("id", 9).d(2, 8572707228839161366L).c(2048).e(22, 3513995324426202242L);
        pb.g("headline", 9).d(3, 8742444948804406770L);
        pb.g("shortHeadline", 9).d(27, 9058616211780026790L);
        pb.g("description", 9).d(4, 988612294803666454L);
        pb.g("url", 9).d(5, 5052961164454066599L);
        pb.g("trackingId", 9).d(6, 3463951955803863463L);
        pb.g("viacomContentId", 9).d(28, 1832462060245283666L);
        pb.g("thumbnail", 9).d(7, 2525771938267016484L);
        pb.g("publishedDate", 6).d(32, 8861554566795664270L);
        pb.g("title", 9).d(37, 3122667167601221075L);
        pb.g("requiresPreroll", 1).d(8, 6857701202150888004L);
        pb.g("ppEssentialsPlaybackAllowed", 1).d(41, 6058031942728830693L).c(2);
        pb.g("ppPremiumPlaybackAllowed", 1).d(42, 5760710812489174191L).c(2);
        pb.g("restricted", 1).d(15, 875502048700549611L);
        pb.g("order", 5).d(10, 7168344195855380501L);
        pb.g("authentication", 9).d(26, 3347863537637620970L).c(2);
        pb.g("network", 9).d(17, 6124691429160639065L);
        pb.g("playbackType", 9).d(21, 8427422599897442492L);
        pb.g("durationAsSeconds", 5).d(11, 3939995358483302486L);
        pb.g("durationLabel", 9).d(12, 3698664582073101109L);
        pb.g("networkName", 9).d(29, 7602424631151740169L);
        pb.g("networkLogo", 9).d(30, 7659282883939181945L);
        pb.g("cellNetworkLogo", 9).d(31, 8657994519848360286L);
        pb.g("gameId", 9).d(33, 653231119147773199L);
        pb.g("highlights", 9).d(34, 4004537785060874590L).c(2);
        pb.g("requiresDai", 1).d(36, 3716800409242262234L);
        pb.i("parentChannelId", "Channel", "parentChannel", 11).d(35, 160414754407639624L).c(1544).e(23, 1722747807016631231L);
        pb.c();
    }

    /**
     * Creates the store builder from the model bytes and then registers one info object per
     * entity, in the same order as buildModelBytes defines them. An entity defined in the bytes
     * but not registered here, or the reverse, makes the two sources disagree.
     */
    public static BoxStoreBuilder createModel() {
        BoxStoreBuilder model = new BoxStoreBuilder(buildModelBytes());
        model.f(AuthProviderInfo.INSTANCE);
        model.f(CacheEntryInfo.INSTANCE);
        model.f(ChannelInfo.INSTANCE);
        model.f(CircleTagItemInfo.INSTANCE);
        model.f(DvrSegmentItemInfo.INSTANCE);
        model.f(LeagueTagItemInfo.INSTANCE);
        // Several item infos expose a lowercase instance field rather than INSTANCE. Use each name
        // as it stands.
        model.f(LiveItemEntityInfo.instance);
        model.f(NetworkInfo2.INSTANCE);
        model.f(PageInfo.INSTANCE);
        model.f(PlaybackStrategyInfo.INSTANCE);
        model.f(PromoLinkItemEntityInfo.instance);
        model.f(SegmentTitleInfo.INSTANCE);
        model.f(ShowInfoActionItemEntityInfo.instance);
        model.f(SignInActionItemEntityInfo.instance);
        model.f(ToggleActionItemEntityInfo.instance);
        model.f(VodItemEntityInfo.instance);
        return model;
    }

    /**
     * Builds the serialized model. Each entity and property carries a number paired with a long
     * value, and the same pairs appear again in the header calls below. Changing one without the
     * other leaves the model inconsistent with itself.
     */
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // This pair repeats the entity pair of SegmentTitle, (22, 3042425228842622556L). 22 is the
        // highest entity number defined below, so an entity added with a higher number must also
        // be reflected here.
        modelBuilder.d(22, 3042425228842622556L);
        // 35 is above every second-call number used on properties and relations below, the largest
        // of which is 34 on CircleTagItem.parentChannelId. A new one should take a number above
        // those already used, and this value is kept no lower than any of them.
        modelBuilder.e(35, 2519267798837494417L);
        modelBuilder.f(2, 8592835837235658805L);

        // The define calls run in the same order as the registrations in createModel. Keep the two
        // lists aligned when adding or removing an entity.
        defineAuthProvider(modelBuilder);
        defineCacheEntry(modelBuilder);
        defineChannel(modelBuilder);
        defineCircleTagItem(modelBuilder);
        defineDvrSegmentItem(modelBuilder);
        defineLeagueTagItem(modelBuilder);
        defineLiveItem(modelBuilder);
        defineNetwork(modelBuilder);
        definePage(modelBuilder);
        definePlaybackStrategy(modelBuilder);
        definePromoLinkItem(modelBuilder);
        defineSegmentTitle(modelBuilder);
        defineShowInfoActionItem(modelBuilder);
        defineSignInActionItem(modelBuilder);
        defineToggleActionItem(modelBuilder);
        defineVodItem(modelBuilder);

        // Called only after every entity has been defined, so the returned bytes cover all sixteen
        // entities.
        return modelBuilder.a();
    }
}
