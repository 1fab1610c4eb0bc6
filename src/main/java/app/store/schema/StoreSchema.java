/*
 * Declares the ObjectBox data model for the page, channel, item, cache and provider entities in
 * code and hands it to a BoxStoreBuilder. buildModelBytes sets the model-wide id counters, then
 * calls one define method per entity on a shared ModelBuilder to declare its id, properties,
 * property types, flags and indexes, and serializes the result. createModel wraps those bytes in a
 * BoxStoreBuilder and registers the matching EntityInfo singletons. Channel and every item entity
 * carry a to-one link to a parent (Page or Channel), stored as a virtual indexed id property. The
 * id/uid pairs tie stored data to each entity and property, so existing pairs must stay unchanged.
 */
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
import com.renvivex.common.data.entities.page.items.VodItemInfo;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Has only static methods: createModel is the public entry point, and the private define methods
 * exist only to feed buildModelBytes.
 */
public class StoreSchema {

    /**
     * AuthProvider is entity id 12. lastPropertyId(5, ...) repeats the id and uid of key, the
     * highest property id here, so a new property would take id 6. Apart from the Long object id,
     * all its properties are Strings (type 9).
     */
    private static void defineAuthProvider(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("AuthProvider");
        pb.id(12, 6954449229197926184L).lastPropertyId(5, 2049628754833315573L);
        // Type 6 is Long, and flag 1 marks this as the entity's ObjectBox id. Every entity in this
        // schema names its id property _objBoxId.
        pb.property("_objBoxId", 6).id(1, 3053433699312666178L).flags(1);
        pb.property("name", 9).id(2, 3060057725797783093L);
        pb.property("secondScreenUrl", 9).id(3, 1330518303610682041L);
        pb.property("providerUrl", 9).id(4, 4901492613536790012L);
        pb.property("key", 9).id(5, 2049628754833315573L);
        pb.entityDone();
    }

    /**
     * CacheEntry is entity id 17. Its key gets the schema's only unique index besides Page.id.
     */
    private static void defineCacheEntry(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("CacheEntry");
        pb.id(17, 7991627780461505082L).lastPropertyId(5, 7614532253596241613L);
        pb.property("_objBoxId", 6).id(1, 8960878953151447474L).flags(1);
        // Flags 2080 = 2048 + 32, which means a hashed index that is also unique. Putting a second
        // CacheEntry with an equal key therefore fails instead of adding a row. Index id 12 is
        // this index's slot in the model-wide index counter.
        pb.property("key", 9).id(2, 2733069709518676251L).flags(2080).indexId(12, 8806666083797160297L);
        pb.property("value", 9).id(3, 6251276113863021012L);
        // expires has no flag 2, so it is a primitive long and reads as 0 when never set.
        pb.property("expires", 6).id(4, 9079165531661857432L);
        pb.property("tag", 9).id(5, 7614532253596241613L);
        pb.entityDone();
    }

    /**
     * Channel is entity id 1. Its property ids run 2, 3, 4, 14, 15, 10, 13, 12, 16: ids need not
     * be contiguous or follow call order, and lastPropertyId names 16, the highest.
     */
    private static void defineChannel(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("Channel");
        pb.id(1, 5201634068647807167L).lastPropertyId(16, 7869512715492128180L);
        // Entity flag 1 tells ObjectBox to create Channel objects through the no-argument
        // constructor and then fill the fields. Every item entity sets it, but AuthProvider,
        // CacheEntry, Network, PlaybackStrategy and SegmentTitle do not.
        pb.flags(1);
        // Property ids are scoped to each entity, so this object id can be 2 while other entities
        // use 1.
        pb.property("_objBoxId", 6).id(2, 366151320795632083L).flags(1);
        pb.property("type", 5).id(3, 2157029176974943720L);
        // Flag 2048 alone gives a hashed index without uniqueness. Lookups by this string id are
        // indexed, but several channels may hold the same value.
        pb.property("id", 9).id(4, 7664442117358747912L).flags(2048).indexId(15, 5573696525570067197L);
        pb.property("title", 9).id(14, 7488727182883027510L);
        pb.property("description", 9).id(15, 7861462579597511765L);
        pb.property("order", 5).id(10, 9039527826126421833L);
        pb.property("entityTag", 9).id(13, 42480801863636903L);
        pb.property("layout", 9).id(12, 1779742673214736939L);
        // Type 11 is a relation to Page, and parentPage names the to-one field this id backs.
        // Flags 1544 = 1024 + 512 + 8: virtual (not a plain field of that name), indexed, and zero
        // skipped in the index. Channels with no parent page therefore add no index entries. The
        // stored value is the Page's _objBoxId, not its string id.
        pb.property("parentPageId", "Page", "parentPage", 11).id(16, 7869512715492128180L).flags(1544).indexId(16, 2423292692990997872L);
        pb.entityDone();
    }

    /**
     * CircleTagItem is entity id 21. It is a tag row ordered by an int order field and linked to
     * its owning Channel.
     */
    private static void defineCircleTagItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("CircleTagItem");
        pb.id(21, 7816835208755645597L).lastPropertyId(10, 2584519092093781710L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 4272543493950435728L).flags(1);
        pb.property("id", 9).id(2, 206188602584551161L);
        pb.property("name", 9).id(3, 3404173289936549326L);
        pb.property("displayName", 9).id(4, 8786997734272518625L);
        pb.property("rolloverAnimationJsonUrl", 9).id(5, 2445515901576337241L);
        pb.property("thumbnailUrl", 9).id(6, 3256516417622233504L);
        pb.property("thumbnailActiveUrl", 9).id(7, 6380591788848725636L);
        pb.property("tagKey", 9).id(8, 8834646952694896475L);
        pb.property("order", 5).id(9, 4165902910032018084L);
        // Index id 34 is the highest index id declared by any entity here.
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(10, 2584519092093781710L).flags(1544).indexId(34, 3125594094549764684L);
        pb.entityDone();
    }

    /**
     * DvrSegmentItem is entity id 3. lastPropertyId(43, ...) matches ppPremiumPlaybackAllowed
     * below, the highest of its scattered property ids.
     */
    private static void defineDvrSegmentItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("DvrSegmentItem");
        pb.id(3, 9202996684213404921L).lastPropertyId(43, 167503858481141885L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 8405749267817844043L).flags(1);
        pb.property("id", 9).id(2, 2779499040718905624L).flags(2048).indexId(27, 1450083120422864841L);
        pb.property("headline", 9).id(3, 2630063319350853829L);
        pb.property("shortHeadline", 9).id(30, 3899345030383302305L);
        pb.property("description", 9).id(4, 6607371499025981321L);
        pb.property("url", 9).id(5, 767396802935543023L);
        pb.property("trackingId", 9).id(6, 5585084155753522271L);
        pb.property("viacomContentId", 9).id(31, 5932033620894936449L);
        pb.property("thumbnail", 9).id(7, 3446503592474284263L);
        pb.property("publishedDate", 6).id(35, 27708768573226596L);
        pb.property("title", 9).id(38, 9034372340479500037L);
        // Type 1 is Boolean. Without flag 2 this is a primitive boolean, so it cannot hold null
        // and defaults to false.
        pb.property("requiresPreroll", 1).id(8, 1031301206164818248L);
        // Flag 2 marks a boxed Java type, here Boolean, so null is stored and read back as
        // distinct from false. The next property and the authentication String carry the same
        // flag.
        pb.property("ppEssentialsPlaybackAllowed", 1).id(42, 8102492618337873179L).flags(2);
        pb.property("ppPremiumPlaybackAllowed", 1).id(43, 167503858481141885L).flags(2);
        pb.property("restricted", 1).id(18, 8013230407587864467L);
        pb.property("order", 5).id(10, 5409246434978690910L);
        pb.property("authentication", 9).id(29, 2191638427371271959L).flags(2);
        pb.property("network", 9).id(20, 7561490378924345168L);
        pb.property("playbackType", 9).id(24, 7479838083403834241L);
        // Type 5 is a 32-bit int, so durations above Integer.MAX_VALUE seconds cannot be stored
        // here.
        pb.property("durationAsSeconds", 5).id(16, 1191155602260848810L);
        pb.property("durationLabel", 9).id(13, 3588683255676402284L);
        pb.property("dvrSlug", 9).id(17, 4690849289303775134L);
        pb.property("networkName", 9).id(32, 9034999285944148962L);
        pb.property("networkLogo", 9).id(33, 7497069313553090021L);
        pb.property("cellNetworkLogo", 9).id(34, 6918421310262831935L);
        pb.property("requiresDai", 1).id(37, 6464469575707671209L);
        // The same virtual, indexed, zero-skipping to-one link to Channel as every item entity,
        // using its own index id 28.
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(36, 7338505375408674774L).flags(1544).indexId(28, 732310535537152744L);
        pb.entityDone();
    }

    /**
     * LeagueTagItem is entity id 19. It declares the same tag fields as CircleTagItem plus
     * abbreviation fields, under its own property ids and uids.
     */
    private static void defineLeagueTagItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("LeagueTagItem");
        pb.id(19, 3963275163973024643L).lastPropertyId(12, 6814224741057570158L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 8543658406664325274L).flags(1);
        pb.property("id", 9).id(2, 6795640053658643878L);
        pb.property("name", 9).id(3, 5341490278954431254L);
        pb.property("displayName", 9).id(4, 3196993993687063584L);
        pb.property("rolloverAnimationJsonUrl", 9).id(5, 3641288694018466806L);
        pb.property("thumbnailUrl", 9).id(10, 1521160805033322291L);
        // This is id 12, which lastPropertyId names, even though the call comes before several
        // lower ids.
        pb.property("thumbnailActiveUrl", 9).id(12, 6814224741057570158L);
        pb.property("tagKey", 9).id(6, 7806551657017729602L);
        pb.property("order", 5).id(7, 6186204006793969232L);
        pb.property("abbreviation", 9).id(8, 6777122788525921772L);
        pb.property("displayAbbreviation", 9).id(11, 5816087186374304674L);
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(9, 4845799235464338800L).flags(1544).indexId(24, 2674889217019317163L);
        pb.entityDone();
    }

    /**
     * LiveItem is entity id 4 and has the most properties in the schema. lastPropertyId(75, ...)
     * repeats the id and uid of ppPremiumPlaybackAllowed.
     */
    private static void defineLiveItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("LiveItem");
        pb.id(4, 4347692997543049618L).lastPropertyId(75, 4826075772854803974L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 6971813214388082500L).flags(1);
        pb.property("id", 9).id(2, 6185671066417711537L).flags(2048).indexId(20, 8943827612954314601L);
        pb.property("headline", 9).id(3, 4640685759762539681L);
        pb.property("shortHeadline", 9).id(44, 7727328240758073622L);
        pb.property("description", 9).id(4, 8145795425068548336L);
        pb.property("url", 9).id(5, 7358348082742287462L);
        pb.property("trackingId", 9).id(6, 2860728561041376467L);
        pb.property("viacomContentId", 9).id(60, 5615366413144985574L);
        pb.property("thumbnail", 9).id(7, 3784890030220164413L);
        pb.property("publishedDate", 6).id(61, 2344697641893462877L);
        pb.property("title", 9).id(68, 7889445324955603936L);
        pb.property("requiresPreroll", 1).id(8, 2827409325981614404L);
        pb.property("ppEssentialsPlaybackAllowed", 1).id(74, 7467405474374231895L).flags(2);
        pb.property("ppPremiumPlaybackAllowed", 1).id(75, 4826075772854803974L).flags(2);
        pb.property("restricted", 1).id(24, 6838495778175422223L);
        pb.property("order", 5).id(10, 2989422733165831542L);
        pb.property("authentication", 9).id(43, 7542187877185656945L).flags(2);
        pb.property("network", 9).id(26, 6646670944151212119L);
        pb.property("playbackType", 9).id(30, 7939890138331088875L);
        pb.property("daiAPIKey", 9).id(11, 2442214185915053211L);
        pb.property("daiId", 9).id(12, 1927935750404017320L);
        pb.property("daiOv", 9).id(13, 3540492387279703675L);
        pb.property("daiOt", 9).id(14, 889926386517989709L);
        // daiApto is an int (type 5), while the other dai properties around it are Strings.
        pb.property("daiApto", 5).id(66, 2196543068888949870L);
        pb.property("daiCsid", 9).id(69, 4838928316765688703L);
        pb.property("requiresDai", 1).id(16, 4947014053496312288L);
        pb.property("autoplay", 1).id(59, 5762944268758893787L);
        // eventStart is a primitive long (type 6, no flag 2), so an event with no start reads as
        // 0.
        pb.property("eventStart", 6).id(36, 733289292791081971L);
        pb.property("eventStatus", 9).id(42, 305727620375554613L);
        pb.property("postEventVideoId", 9).id(40, 2092475925193860636L);
        // Flag 2 on a String, as on highlights below, marks it as non-primitive like the boxed
        // fields.
        pb.property("preEventVideo", 9).id(65, 4652381328372622534L).flags(2);
        pb.property("prefix", 9).id(45, 8416259340151535550L);
        pb.property("upcomingEventImage", 9).id(47, 262816547321061683L);
        pb.property("networkName", 9).id(51, 6517770944812728544L);
        pb.property("networkLogo", 9).id(56, 7586870868027064087L);
        pb.property("cellNetworkLogo", 9).id(57, 547921725393279667L);
        pb.property("segmentTitle", 9).id(50, 1982786192602650946L);
        pb.property("classification", 9).id(53, 2320404177907334110L);
        pb.property("isDvr", 1).id(63, 7228026646485064834L);
        pb.property("gameId", 9).id(62, 1530303087379619225L);
        pb.property("highlights", 9).id(64, 7320562475734911624L).flags(2);
        // The index id for this link is 21, while the hashed index on LiveItem.id above uses 20.
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(67, 5790762143498289382L).flags(1544).indexId(21, 5183869713010092930L);
        pb.entityDone();
    }

    /**
     * Network is entity id 11 and has no entity flag. Its string id is property 5, while the
     * object id keeps property 1.
     */
    private static void defineNetwork(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("Network");
        pb.id(11, 7999907670428742802L).lastPropertyId(6, 7318701577588473277L);
        pb.property("_objBoxId", 6).id(1, 2228941708797435631L).flags(1);
        // The hashed, non-unique index lets Network rows be found by their string id.
        pb.property("id", 9).id(5, 4526034458135896084L).flags(2048).indexId(14, 3565964377658414664L);
        pb.property("name", 9).id(2, 2873978993155740655L);
        pb.property("logoUrl", 9).id(3, 7791005035728436837L);
        pb.property("fixedSizeLogoUrl", 9).id(6, 7318701577588473277L);
        pb.property("resource", 9).id(4, 4046621110821048648L);
        pb.entityDone();
    }

    /**
     * Page is entity id 9 and the target of Channel.parentPageId.
     */
    private static void definePage(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("Page");
        pb.id(9, 8890037220303534715L).lastPropertyId(14, 8694608283206566255L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 5674508608902500588L).flags(1);
        // 2080 means a unique hashed index, so each page id string can exist in only one Page row.
        // A second put with the same id fails.
        pb.property("id", 9).id(2, 7680610897416033215L).flags(2080).indexId(13, 2399443312746836770L);
        pb.property("menuId", 9).id(9, 6543541679498023362L);
        pb.property("entityTag", 9).id(7, 5751071481437208202L);
        pb.property("autoplayVideoId", 9).id(8, 4308682798459315708L);
        pb.property("headerImageUrl", 9).id(10, 5131532344879564474L);
        pb.property("headerVideoUrl", 9).id(11, 3951695790885411775L);
        pb.property("title", 9).id(12, 2267329145750108396L);
        pb.property("description", 9).id(13, 3704288741332576293L);
        pb.property("iconUrl", 9).id(14, 8694608283206566255L);
        pb.entityDone();
    }

    /**
     * PlaybackStrategy is entity id 15. It has contiguous property ids 1 to 10, all Strings except
     * the object id, and declares no index.
     */
    private static void definePlaybackStrategy(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("PlaybackStrategy");
        pb.id(15, 1381833121165938010L).lastPropertyId(10, 9087480514763821251L);
        pb.property("_objBoxId", 6).id(1, 5113379303235506913L).flags(1);
        pb.property("name", 9).id(2, 6024069248931427424L);
        pb.property("host", 9).id(3, 8010572487557145705L);
        pb.property("key", 9).id(4, 3808221829107771864L);
        pb.property("tokenUrl", 9).id(5, 8021369223903553719L);
        pb.property("licenseUrl", 9).id(6, 6315221763660812928L);
        pb.property("playbackMatrixNoAuth", 9).id(7, 641574962581492687L);
        pb.property("playbackMatrixParamountPlus", 9).id(8, 7377522897424206678L);
        pb.property("playbackMatrixMvpd", 9).id(9, 1235999519149795951L);
        pb.property("playbackMatrixBoth", 9).id(10, 9087480514763821251L);
        pb.entityDone();
    }

    /**
     * PromoLinkItem is entity id 6. lastPropertyId 24 matches tagType, while the parent link sits
     * at id 21.
     */
    private static void definePromoLinkItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("PromoLinkItem");
        pb.id(6, 9126541148581206827L).lastPropertyId(24, 4849964518916558209L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 5468235471700849052L).flags(1);
        pb.property("id", 9).id(2, 6115961281336947982L).flags(2048).indexId(29, 4400957949592443446L);
        pb.property("thumbnail", 9).id(3, 6039756620863386992L);
        pb.property("url", 9).id(4, 1667924591149762393L);
        pb.property("headline", 9).id(5, 2573882567670399585L);
        pb.property("description", 9).id(18, 1219057000476769970L);
        pb.property("order", 5).id(6, 7180557056885423013L);
        pb.property("secondaryUrl", 9).id(10, 8907587508918716771L);
        // startDateTime is a primitive long (type 6), stored as a plain number with 0 when unset.
        pb.property("startDateTime", 6).id(19, 2652929334661005545L);
        pb.property("gameId", 9).id(20, 1173351137514622449L);
        pb.property("tagId", 9).id(22, 1115410153755033195L);
        pb.property("tagKey", 9).id(23, 5065852020461583718L);
        pb.property("tagType", 9).id(24, 4849964518916558209L);
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(21, 1252128535329159426L).flags(1544).indexId(30, 7215544133677567856L);
        pb.entityDone();
    }

    /**
     * SegmentTitle is entity id 22, the highest entity id, which is why buildModelBytes passes the
     * same pair to lastEntityId. Property id 2 is not used by any property here.
     */
    private static void defineSegmentTitle(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("SegmentTitle");
        pb.id(22, 3042425228842622556L).lastPropertyId(5, 1933340586735763777L);
        pb.property("_objBoxId", 6).id(1, 8474078380085173149L).flags(1);
        // Both updatedOn (Long) and frequency (Integer) carry flag 2, so they are boxed and can
        // hold null rather than 0.
        pb.property("updatedOn", 6).id(3, 7707673069518224752L).flags(2);
        pb.property("frequency", 5).id(4, 5780952603235216963L).flags(2);
        pb.property("assetsUrl", 9).id(5, 1933340586735763777L);
        pb.entityDone();
    }

    /**
     * ShowInfoActionItem is entity id 14, with an indexed string id, an order, a label, a content
     * URL and the Channel link.
     */
    private static void defineShowInfoActionItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("ShowInfoActionItem");
        pb.id(14, 6381367393943953129L).lastPropertyId(7, 5848201752308354002L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 3207950211747983116L).flags(1);
        pb.property("id", 9).id(2, 7355085842205216424L).flags(2048).indexId(31, 4298759137084462013L);
        pb.property("order", 5).id(4, 1906734301329669511L);
        pb.property("label", 9).id(5, 2767424893948170348L);
        pb.property("contentUrl", 9).id(6, 6918451840823009180L);
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(7, 5848201752308354002L).flags(1544).indexId(32, 7401072819097451519L);
        pb.entityDone();
    }

    /**
     * SignInActionItem is entity id 13. Here type is a String (type 9), unlike Channel.type, which
     * is an int.
     */
    private static void defineSignInActionItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("SignInActionItem");
        pb.id(13, 8966703432104475122L).lastPropertyId(6, 1194911530031601211L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 7551117634259767474L).flags(1);
        pb.property("id", 9).id(2, 2858737008033103650L).flags(2048).indexId(18, 2249195141323610552L);
        pb.property("order", 5).id(4, 8115489538047601817L);
        pb.property("type", 9).id(5, 6422696570413751971L);
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(6, 1194911530031601211L).flags(1544).indexId(19, 8293218987716673380L);
        pb.entityDone();
    }

    /**
     * ToggleActionItem is entity id 16. It carries only the object id, a hashed string id, an
     * order and the Channel link.
     */
    private static void defineToggleActionItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("ToggleActionItem");
        pb.id(16, 5455392798603402283L).lastPropertyId(5, 6151294324293820758L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 7544934796157589762L).flags(1);
        pb.property("id", 9).id(2, 577306428237787445L).flags(2048).indexId(25, 5459987043861363739L);
        pb.property("order", 5).id(4, 4030831503904185296L);
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(5, 6151294324293820758L).flags(1544).indexId(26, 5844509150266990090L);
        pb.entityDone();
    }

    /**
     * VodItem is entity id 7. lastPropertyId(42, ...) repeats ppPremiumPlaybackAllowed's pair.
     */
    private static void defineVodItem(ModelBuilder mbb) {
        ModelBuilder.EntityBuilder pb = mbb.entity("VodItem");
        pb.id(7, 8398958030680937731L).lastPropertyId(42, 5760710812489174191L);
        pb.flags(1);
        pb.property("_objBoxId", 6).id(1, 7254225324679575840L).flags(1);
        pb.property("id", 9).id(2, 8572707228839161366L).flags(2048).indexId(22, 3513995324426202242L);
        pb.property("headline", 9).id(3, 8742444948804406770L);
        pb.property("shortHeadline", 9).id(27, 9058616211780026790L);
        pb.property("description", 9).id(4, 988612294803666454L);
        pb.property("url", 9).id(5, 5052961164454066599L);
        pb.property("trackingId", 9).id(6, 3463951955803863463L);
        pb.property("viacomContentId", 9).id(28, 1832462060245283666L);
        pb.property("thumbnail", 9).id(7, 2525771938267016484L);
        pb.property("publishedDate", 6).id(32, 8861554566795664270L);
        pb.property("title", 9).id(37, 3122667167601221075L);
        pb.property("requiresPreroll", 1).id(8, 6857701202150888004L);
        pb.property("ppEssentialsPlaybackAllowed", 1).id(41, 6058031942728830693L).flags(2);
        pb.property("ppPremiumPlaybackAllowed", 1).id(42, 5760710812489174191L).flags(2);
        pb.property("restricted", 1).id(15, 875502048700549611L);
        pb.property("order", 5).id(10, 7168344195855380501L);
        pb.property("authentication", 9).id(26, 3347863537637620970L).flags(2);
        pb.property("network", 9).id(17, 6124691429160639065L);
        pb.property("playbackType", 9).id(21, 8427422599897442492L);
        // A 32-bit int (type 5), like the same field on DvrSegmentItem.
        pb.property("durationAsSeconds", 5).id(11, 3939995358483302486L);
        pb.property("durationLabel", 9).id(12, 3698664582073101109L);
        pb.property("networkName", 9).id(29, 7602424631151740169L);
        pb.property("networkLogo", 9).id(30, 7659282883939181945L);
        pb.property("cellNetworkLogo", 9).id(31, 8657994519848360286L);
        pb.property("gameId", 9).id(33, 653231119147773199L);
        pb.property("highlights", 9).id(34, 4004537785060874590L).flags(2);
        pb.property("requiresDai", 1).id(36, 3716800409242262234L);
        pb.property("parentChannelId", "Channel", "parentChannel", 11).id(35, 160414754407639624L).flags(1544).indexId(23, 1722747807016631231L);
        pb.entityDone();
    }

    /**
     * Builds the model bytes first, because BoxStoreBuilder takes them in its constructor. It then
     * registers one EntityInfo per declared entity, so boxes for those classes can be opened.
     */
    public static BoxStoreBuilder createModel() {
        BoxStoreBuilder model = new BoxStoreBuilder(buildModelBytes());
        // Each EntityInfo registered here must match an entity of the same name declared in
        // buildModelBytes. Together they cover all sixteen define methods.
        model.entity(AuthProviderInfo.INSTANCE);
        model.entity(CacheEntryInfo.INSTANCE);
        model.entity(ChannelInfo.INSTANCE);
        model.entity(CircleTagItemInfo.INSTANCE);
        model.entity(DvrSegmentItemInfo.INSTANCE);
        model.entity(LeagueTagItemInfo.INSTANCE);
        model.entity(LiveItemEntityInfo.instance);
        model.entity(NetworkInfo2.INSTANCE);
        model.entity(PageInfo.INSTANCE);
        model.entity(PlaybackStrategyInfo.INSTANCE);
        model.entity(PromoLinkItemEntityInfo.instance);
        model.entity(SegmentTitleInfo.INSTANCE);
        model.entity(ShowInfoActionItemEntityInfo.instance);
        model.entity(SignInActionItemEntityInfo.instance);
        model.entity(ToggleActionItemEntityInfo.instance);
        model.entity(VodItemInfo.instance);
        // Returns the builder unbuilt, so the caller can still set options such as the store
        // directory before calling build().
        return model;
    }

    /**
     * Fixes the model-wide counters, declares all entities, and serializes the whole model into
     * the byte array the store builder reads.
     */
    private static byte[] buildModelBytes() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The pair equals SegmentTitle's id and uid, the highest entity id used. A new entity
        // would take id 23.
        modelBuilder.lastEntityId(22, 3042425228842622556L);
        // The highest index id declared by an entity here is 34 (CircleTagItem's link). A new
        // index must take an id above 35, the counter value.
        modelBuilder.lastIndexId(35, 2519267798837494417L);
        // Relation ids are a separate counter from the to-one link properties, which use property
        // and index ids instead.
        modelBuilder.lastRelationId(2, 8592835837235658805L);

        // Call order sets no id, because each define method passes its own ids and uids. Every
        // entity must still be defined before build().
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

        // The serialized model carries every id, uid, type, flag and index declared above. A
        // changed uid would make the store treat that property as new rather than keep its stored
        // values.
        return modelBuilder.build();
    }
}
