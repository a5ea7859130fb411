/*
 * Holds a fixed pool of home-screen guide entries and turns it into a JSON string for
 * RemoteHostDataProvider through its FallbackConfigSource interface. Each entry is a
 * HomeGuideConfigData whose display text comes from the companion's createLocalizedTexts, which
 * pairs nineteen positional strings with language codes taken from LocaleUtils. Property
 * initializers and init blocks run in the order they are written, so guides is complete before the
 * instance init block runs. The companion's init runs once, when the class is first loaded and
 * before any instance exists. After construction guides is only read: each getConfigJson call
 * walks it and builds a new JSONObject tree, so no state carries from one call to the next.
 */
package app.config3

import lists.CollectionUtils
import app.config2.RemoteHostDataProvider
import base.AppContext
import app.locale.LocaleUtils
import app.pairs.Language
import kotlin.lazy as createDefaultLazy
import org.json.JSONArray
import org.json.JSONObject

/**
 * Callers get this class's data only through getConfigJson. Every new instance builds all guide
 * entries and their localized lists again.
 */
class HomeGuideConfig : RemoteHostDataProvider.FallbackConfigSource {
    /**
     * Holds nineteen guide entries, which getConfigJson writes into home_guide_pool in the order
     * the list yields them. Every id here is distinct, but nothing in this class checks that. A
     * repeated id would simply produce two array entries with the same home_guide_id. Only the
     * first entry sets showNewTag to true. Each content list is filled by position, so its
     * nineteen strings must stay in the parameter order of createLocalizedTexts, from en through
     * zhTw.
     */
    val guides: List<HomeGuideConfigData> = CollectionUtils.listOf(
        HomeGuideConfigData(
            id = "brarelor_guide_001",
            textColor = "#FFFFFFFF",
            backgroundColor = "#FF583A26",
            showNewTag = true,
            content = createLocalizedTexts(
                "Smart photo editing with AI",
                "تحرير ذكي للصور بالذكاء الاصطناعي",
                "Intelligente Fotobearbeitung mit KI",
                "Edición de fotos inteligente con IA",
                "ویرایش هوشمند عکس با هوش مصنوعی",
                "Matalinong pag-edit ng larawan gamit ang AI",
                "Retouche photo intelligente avec l'IA",
                "AI के साथ स्मार्ट फोटो एडिटिंग",
                "Pengeditan foto cerdas dengan AI",
                "Modifica foto intelligente con l'AI",
                "AIによるスマートな写真編集",
                "AI로 스마트하게 사진 편집",
                "Edição inteligente de fotos com IA",
                "Умное редактирование фото с помощью ИИ",
                "แต่งภาพอัจฉริยะด้วย AI",
                "YZ ile akıllı fotoğraf düzenleme",
                "Chỉnh sửa ảnh thông minh bằng AI",
                "AI智能编辑图片",
                "AI 智慧編輯圖片"
            ),
            buttonBgColor = "#FFFFFFFF",
            buttonTextColor = "#000000"
        ),
        HomeGuideConfigData(
            id = "filter_guide_008",
            textColor = "#000000",
            backgroundColor = "#83DEFF",
            showNewTag = false,
            content = createLocalizedTexts(
                "Turn shots into ocean collage!",
                "حوّل صورك إلى كولاج بأسلوب المحيط!",
                "Verwandle Fotos in eine Ozean-Collage!",
                "¡Haz un collage oceánico con tus fotos!",
                "عکس\u200cها را به کلاژ اقیانوسی تبدیل کن!",
                "Gawing ocean collage ang mga larawan!",
                "Transformez vos photos en collage océan !",
                "तस्वीरों को ओशन कोलाज में बदलें!",
                "Ubah foto jadi kolase laut!",
                "Trasforma le foto in collage oceano!",
                "写真をオーシャンコラージュに変えよう！",
                "사진을 오션 스타일 콜라주로 바꿔보세요!",
                "Transforme fotos em colagem oceânica!",
                "Преврати фото в океан-коллаж!",
                "เปลี่ยนรูปเป็นคอลลาจทะเล!",
                "Fotoğrafları okyanus kolajına çevir!",
                "Biến ảnh thành ảnh ghép đại dương!",
                "照片秒变海洋风拼贴画！",
                "照片秒變海洋風拼貼畫！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "face_guide_004",
            textColor = "#000000",
            backgroundColor = "#E2DAC1",
            showNewTag = false,
            content = createLocalizedTexts(
                "Get a cinematic street shot!",
                "احصل على لقطة شارع سينمائية!",
                "Hol dir eine filmreife Straßenaufnahme!",
                "¡Consigue una toma callejera cinematográfica!",
                "یک عکس خیابانی سینمایی بگیر!",
                "Kumuha ng cinematic na street shot!",
                "Obtenez une photo de rue cinématographique !",
                "एक सिनेमैटिक स्ट्रीट शॉट पाएं!",
                "Dapatkan foto jalanan sinematik!",
                "Crea uno scatto street cinematografico!",
                "映画風ストリートショットを作ろう！",
                "영화 같은 스트리트 샷을 만들어보세요!",
                "Faça um street shot cinematográfico!",
                "Сделай кинематографичный стрит-шот!",
                "ได้ภาพสตรีทโทนภาพยนตร์!",
                "Sinematik sokak fotoğrafı oluştur!",
                "Tạo ảnh đường phố phong cách điện ảnh!",
                "打造你的电影感街拍大片！",
                "打造您的電影感街拍大片！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "hd_guide_001",
            textColor = "#000000",
            backgroundColor = "#FFE4FFA6",
            showNewTag = false,
            content = createLocalizedTexts(
                "Make every detail shine brilliantly!",
                "اجعل كل تفصيل يتألق بوضوح!",
                "Lass jedes Detail brillant strahlen!",
                "¡Haz que cada detalle brille con intensidad!",
                "بگذار همه جزئیات بدرخشند!",
                "Pagningningin ang bawat detalye!",
                "Faites briller chaque détail avec éclat !",
                "हर डिटेल को शानदार चमक दें!",
                "Buat setiap detail bersinar sempurna!",
                "Fai brillare ogni dettaglio!",
                "すべてのディテールを鮮やかに輝かせましょう！",
                "모든 디테일을 눈부시게 빛나게 하세요!",
                "Faça cada detalhe brilhar intensamente!",
                "Пусть каждая деталь сияет ярко!",
                "ทำให้ทุกรายละเอียดเปล่งประกายอย่างงดงาม!",
                "Her detayı ışıl ışıl parlat!",
                "Làm mọi chi tiết tỏa sáng rực rỡ!",
                "让每一处细节清晰呈现！",
                "讓每一處細節清晰呈現！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "video_guide_004",
            textColor = "#000000",
            backgroundColor = "#C6DEA0",
            showNewTag = false,
            content = createLocalizedTexts(
                "Join the Channel dance trend!",
                "انضم إلى ترند رقصة Channel!",
                "Mach beim Channel-Tanz-Trend mit!",
                "¡Únete a la tendencia del baile Channel!",
                "به ترند رقص Channel بپیوند!",
                "Sumali sa Channel dance trend!",
                "Rejoignez la tendance de danse Channel !",
                "Channel डांस ट्रेंड में शामिल हों!",
                "Ikuti tren Channel dance!",
                "Unisciti al trend del ballo Channel!",
                "Channelダンスのトレンドに参加！",
                "Channel 댄스 트렌드에 합류해보세요!",
                "Entre na tendência dança Channel!",
                "Присоединяйся к тренду Channel танца!",
                "ร่วมเทรนด์เต้น Channel!",
                "Channel dansı trendine katıl!",
                "Tham gia xu hướng nhảy Channel!",
                "一键生成Channel热舞视频！",
                "一鍵生成 Channel 熱舞影片！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "beauty_guide_001",
            textColor = "#000000",
            backgroundColor = "#FFD3D1FF",
            showNewTag = false,
            content = createLocalizedTexts(
                "Natural beauty in one tap.",
                "جمال طبيعي بلمسة واحدة.",
                "Natürliche Schönheit mit nur einem Tippen.",
                "Belleza natural con un solo toque.",
                "زیبایی طبیعی تنها با یک لمس.",
                "Natural na ganda sa isang tap lang.",
                "Une beauté naturelle en un seul geste.",
                "एक टैप में प्राकृतिक सुंदरता।",
                "Kecantikan alami dalam satu sentuhan.",
                "Bellezza naturale con un solo tocco.",
                "ワンタップで自然な美しさに。",
                "터치 한 번으로 자연미 완성.",
                "Beleza natural com um toque.",
                "Естественная красота одним касанием.",
                "ความงามที่เป็นธรรมชาติในแตะเดียว",
                "Tek dokunuşla doğal güzellik.",
                "Vẻ đẹp tự nhiên chỉ với một lần chạm.",
                "一键焕发自然美貌。",
                "一鍵煥發自然美貌。"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "clarity_guide_001",
            textColor = "#000000",
            backgroundColor = "#FFFFEDBB",
            showNewTag = false,
            content = createLocalizedTexts(
                "Restore old photos and relive memories.",
                "استعد الصور القديمة وأحيِ الذكريات من جديد.",
                "Stelle alte Fotos wieder her und erlebe Erinnerungen neu.",
                "Restaura fotos antiguas y revive recuerdos.",
                "عکس\u200cهای قدیمی را بازسازی کنید و خاطرات را دوباره زنده کنید.",
                "I-restore ang mga lumang larawan at balikan ang mga alaala.",
                "Restaurez vos anciennes photos et revivez vos souvenirs.",
                "पुरानी फ़ोटो को रिस्टोर करें और यादों को फिर से जीएं।",
                "Pulihkan foto lama dan hidupkan kembali kenangan.",
                "Ripristina le vecchie foto e rivivi i ricordi.",
                "古い写真を復元して、思い出をもう一度。",
                "오래된 사진을 복원하고 추억을 다시 느껴보세요.",
                "Restaure fotos antigas e reviva memórias.",
                "Восстановите старые фото и оживите воспоминания.",
                "กู้คืนภาพถ่ายเก่าและย้อนรำลึกถึงความทรงจำ",
                "Eski fotoğrafları onar ve anıları yeniden yaşa.",
                "Khôi phục ảnh cũ và gợi lại kỷ niệm.",
                "修复老照片，重温珍贵回忆。",
                "修復老照片，重溫珍貴回憶。"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "airestore_guide_001",
            textColor = "#FF000000",
            backgroundColor = "#FFF3E7D4",
            showNewTag = false,
            content = createLocalizedTexts(
                "AI photo restoration",
                "استعادة الصور باستخدام الذكاء الاصطناعي",
                "KI-Foto-Wiederherstellung",
                "Restauración de fotos con IA",
                "ترمیم عکس با هوش مصنوعی",
                "Pagpapanumbalik ng larawan gamit ang AI",
                "Restauration de photo par IA",
                "एआई फोटो बहाली",
                "Restorasi foto AI",
                "Restauro foto AI",
                "AI写真修復",
                "AI 사진 복원",
                "Restauração de foto com IA",
                "Восстановление фото с помощью ИИ",
                "การฟื้นฟูรูปภาพด้วย AI",
                "AI fotoğraf restorasyonu",
                "Khôi phục ảnh bằng AI",
                "AI照片修复",
                "AI 照片修復"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "face_guide_001",
            textColor = "#FF000000",
            backgroundColor = "#FFE3FFCD",
            showNewTag = false,
            content = createLocalizedTexts(
                "Get perfect wedding look!",
                "احصل على إطلالة زفاف مثالية!",
                "Hol dir den perfekten Hochzeitslook!",
                "¡Consigue el look de boda perfecto!",
                "ظاهر عروسی بی\u200cنقص داشته باش!",
                "Kunin ang perpektong hitsura sa kasal!",
                "Obtiens le look de mariage parfait !",
                "परफेक्ट वेडिंग लुक पाएं!",
                "Dapatkan tampilan pernikahan sempurna!",
                "Ottieni il look perfetto da matrimonio!",
                "完璧なウェディングルックを手に入れて！",
                "완벽한 웨딩 룩을 연출하세요!",
                "Look perfeito de casamento!",
                "Создай идеальный свадебный образ!",
                "ลุคแต่งงานที่สมบูรณ์แบบ!",
                "Mükemmel düğün görünümünü yakala!",
                "Có được vẻ ngoài cưới hoàn hảo!",
                "梦中婚礼，甜蜜满格！",
                "夢中婚禮，甜蜜滿格！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "face_guide_002",
            textColor = "#FF000000",
            backgroundColor = "#FFFCFCF8",
            showNewTag = false,
            content = createLocalizedTexts(
                "Create our Polaroid photo!",
                "أنشئ صورتنا البولارويد!",
                "Erstelle unser Polaroid-Foto!",
                "¡Crea nuestra foto Polaroid!",
                "عکس پولاروید ما را ایجاد کن!",
                "Lumikha ng aming litratong Polaroid!",
                "Créez notre photo Polaroid !",
                "हमारी पोलारॉइड फोटो बनाएं!",
                "Ciptakan foto Polaroid kami!",
                "Crea la nostra foto Polaroid!",
                "私たちのポラロイド写真を作ろう！",
                "우리 폴라로이드 만들어보세요!",
                "Crie nossa foto Polaroid!",
                "Создайте наше полароидное фото!",
                "สร้างภาพโพลารอยด์ของเรา!",
                "Bizim Polaroid fotomuzu oluşturun!",
                "Tạo ảnh Polaroid của chúng tôi!",
                "制作我们的拍立得！",
                "製作我們的寶麗來！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "filter_guide_005",
            textColor = "#FF000000",
            backgroundColor = "#FFFFF1C8",
            showNewTag = false,
            content = createLocalizedTexts(
                "Become a 3D figure now!",
                "كن شخصية ثلاثية الأبعاد الآن!",
                "Werde jetzt eine 3D-Figur!",
                "¡Conviértete ahora en una figura 3D!",
                "الان فیگور سه\u200cبعدی شو!",
                "Maging isang 3D figure ngayon!",
                "Devenez une figurine 3D dès maintenant !",
                "अभी 3D फ़िगर बनें!",
                "Jadilah figur 3D sekarang!",
                "Diventa subito una figura 3D!",
                "今すぐ3Dフィギュアになろう！",
                "지금 바로 3D 피규어가 되어보세요!",
                "Torne-se uma figura 3D agora!",
                "Станьте 3D-фигуркой сейчас!",
                "กลายเป็นฟิกเกอร์ 3D ตอนนี้เลย!",
                "Hemen şimdi bir 3D figür olun!",
                "Trở thành figure 3D ngay bây giờ!",
                "立即变身3D手办！",
                "立即變身 3D 手辦！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "video_guide_002",
            textColor = "#FF000000",
            backgroundColor = "#FFEBEAE5",
            showNewTag = false,
            content = createLocalizedTexts(
                "See your future!",
                "انظر إلى مستقبلك!",
                "Sieh deine Zukunft!",
                "¡Ve tu futuro!",
                "آینده خود را ببینید!",
                "Tingnan ang inyong kinabukasan!",
                "Voyez votre avenir !",
                "अपना भविष्य देखें!",
                "Lihat masa depan Anda!",
                "Guarda il tuo futuro!",
                "あなたの未来を見てみよう！",
                "당신의 미래를 보세요!",
                "Veja o seu futuro!",
                "Увидьте свое будущее!",
                "มองเห็นอนาคตของคุณ!",
                "Geleceğini gör!",
                "Nhìn thấy tương lai của bạn!",
                "看看你的未来！",
                "看看您的未來！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "filter_guide_004",
            textColor = "#FF000000",
            backgroundColor = "#FFF2FFAE",
            showNewTag = false,
            content = createLocalizedTexts(
                "Meet the cartoon magic!",
                "التقِ بسحر الرسوم المتحركة!",
                "Begegne der Cartoon-Magie!",
                "¡Descubre la magia de los dibujos animados!",
                "با جادوی کارتون آشنا شوید!",
                "Makilala ang mahika ng kartun!",
                "Rencontrez la magie des dessins animés !",
                "कार्टून जादू से मिलें!",
                "Temui keajaiban kartun!",
                "Incontra la magia dei cartoni animati!",
                "カートゥーンマジックに出会おう！",
                "카툰 마법을 만나보세요!",
                "Conheça a magia dos desenhos animados!",
                "Встретьтесь с мультяшной магией!",
                "พบกับเวทมนตร์การ์ตูน!",
                "Çizgi film büyüsüyle tanış!",
                "Khám phá phép màu hoạt hình!",
                "遇见卡通魔法！",
                "遇見卡通魔法！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "video_guide_001",
            textColor = "#FF000000",
            backgroundColor = "#FFFFEFDE",
            showNewTag = false,
            content = createLocalizedTexts(
                "Hot kiss, pure romance!",
                "قبلة ساخنة، رومانسية خالصة!",
                "Heißer Kuss, pure Romantik!",
                "¡Beso ardiente, puro romance!",
                "بوسه داغ، عاشقانه ناب!",
                "Mainit na halik, purong romansa!",
                "Baiser brûlant, pure romance !",
                "हॉट किस, शुद्ध रोमांस!",
                "Ciuman panas, penuh romansa!",
                "Bacio bollente, puro romanticismo!",
                "熱いキス、純粋なロマンス！",
                "뜨거운 키스, 순수한 로맨스!",
                "Beijo quente, puro romance!",
                "Горячий поцелуй, чистая романтика!",
                "จูบร้อนแรง โรแมนติกสุดๆ!",
                "Ateşli öpücük, saf romantizm!",
                "Nụ hôn nóng bỏng, lãng mạn!",
                "一吻定情，浪漫加倍！",
                "一吻定情，浪漫加倍！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "filter_guide_003",
            textColor = "#FF000000",
            backgroundColor = "#FFC6F5FF",
            showNewTag = false,
            content = createLocalizedTexts(
                "Feel the muscle power!",
                "اشعر بقوة العضلات!",
                "Spüre die Muskelkraft!",
                "¡Siente el poder muscular!",
                "قدرت عضلانی را احساس کن!",
                "Damhin ang lakas ng kalamnan!",
                "Ressentez la puissance musculaire !",
                "पेशी की ताकत महसूस करो!",
                "Rasakan kekuatan otot!",
                "Senti la potenza muscolare!",
                "筋肉の力を感じて！",
                "근육의 힘을 느껴라!",
                "Sinta o poder muscular!",
                "Почувствуй силу мышц!",
                "สัมผัสพลังของกล้ามเนื้อ!",
                "Kas gücünü hisset!",
                "Cảm nhận sức mạnh cơ bắp!",
                "感受肌肉的力量！",
                "感受肌肉的力量！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "filter_guide_007",
            textColor = "#FFFFFF",
            backgroundColor = "#FF0570B2",
            showNewTag = false,
            content = createLocalizedTexts(
                "Look, snow is falling.",
                "انظر، الثلج يتساقط.",
                "Sieh mal, es schneit.",
                "Mira, está nevando.",
                "نگاه کن، برف در حال باریدن است.",
                "Umuulan ng niyebe.",
                "Regarde, la neige tombe.",
                "देखो, बर्फ गिर रही है।",
                "Lihat, salju sedang turun.",
                "Guarda, sta nevicando.",
                "見て、雪が降っているよ。",
                "봐, 눈이 내리고 있어.",
                "Olhe, a neve está caindo.",
                "Смотри, снег падает.",
                "ดูสิ หิมะกำลังตกอยู่",
                "Bak, kar yağıyor.",
                "Nhìn kìa, tuyết đang rơi.",
                "看，下雪了。",
                "看，下雪了。"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "face_guide_003",
            textColor = "#000000",
            backgroundColor = "#FFFAFFFB",
            showNewTag = false,
            content = createLocalizedTexts(
                "Create your snowy look.",
                "اصنع مظهرك الشتوي الثلجي.",
                "Erstelle deinen verschneiten Look.",
                "Crea tu apariencia nevada.",
                "ظاهر برفی خودت را بساز.",
                "Gawin mo ang sarili mong snowy look.",
                "Crée ton look enneigé.",
                "अपना बर्फीला लुक बनाओ।",
                "Buat tampilan bersalju kamu.",
                "Crea il tuo look innevato.",
                "雪のようなあなたのルックを作ろう。",
                "나만의 눈 내리는 룩을 만들어봐.",
                "Crie seu visual nevado.",
                "Создай свой снежный образ.",
                "สร้างลุคแบบหิมะของคุณ",
                "Kendi karlı görünümünü oluştur.",
                "Tạo look phong cách tuyết của bạn.",
                "打造你的雪系造型。",
                "打造您的雪系造型。"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "filter_guide_002",
            textColor = "#FF000000",
            backgroundColor = "#FFFFF3CF",
            showNewTag = false,
            content = createLocalizedTexts(
                "Shine in a luxury gown!",
                "تألقي في فستان فاخر!",
                "Glänze in einem luxuriösen Kleid!",
                "¡Brilla con un vestido lujoso!",
                "در لباس مجلل بدرخش!",
                "Kumikinang sa marangyang gown!",
                "Brille dans une robe de luxe !",
                "लक्ज़री गाउन में चमको!",
                "Bersinar dengan gaun mewah!",
                "Brilla con un abito di lusso!",
                "豪華なドレスで輝こう！",
                "럭셔리 드레스로 빛나보세요!",
                "Brilhe com um vestido luxuoso!",
                "Сияй в роскошном платье!",
                "เปล่งประกายในชุดหรูหรา!",
                "Lüks bir elbiseyle parılda!",
                "Tỏa sáng trong bộ váy sang trọng!",
                "一袭华服，气场全开！",
                "奢華禮服，美出天際！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        ),
        HomeGuideConfigData(
            id = "filter_guide_001",
            textColor = "#FF000000",
            backgroundColor = "#FFDCCFFF",
            showNewTag = false,
            content = createLocalizedTexts(
                "Cutiefy yourself now!",
                "حوّل نفسك إلى لطيف الآن!",
                "Mach dich jetzt süß!",
                "¡Hazte adorable ahora!",
                "خودتو بانمک کن همین حالا!",
                "Gawin ang sarili mong cute ngayon!",
                "Deviens trop mignon maintenant !",
                "खुद को अभी क्यूट बनाएं!",
                "Bikin dirimu imut sekarang!",
                "Renditi adorabile ora!",
                "今すぐキュートに変身！",
                "지금 귀엽게 변신해보세요!",
                "Fique fofinha agora!",
                "Стань милашкой прямо сейчас!",
                "น่ารักขึ้นทันทีเลย!",
                "Hemen sevimli ol!",
                "Hóa đáng yêu ngay nào!",
                "一键变身小可爱！",
                "一鍵變身小可愛！"
            ),
            buttonBgColor = "#000000",
            buttonTextColor = "#FFFFFFFF"
        )
    )

    /**
     * Produces {"home_guide_config":{"home_guide_pool":[...]}} with one object per guide. Traced
     * for the first entry: home_guide_id "brarelor_guide_001", home_guide_text_color "#FFFFFFFF",
     * home_guide_background_color "#FF583A26", home_guide_show_new_tag true, home_guide_content an
     * object mapping each language code to its text (the en code to "Smart photo editing with
     * AI"), home_guide_button_bg_color "#FFFFFFFF" and home_guide_button_text_color "#000000". If
     * guides were empty, the result would still contain both wrapper keys, with an empty array
     * inside.
     */
    override fun getConfigJson(): String {
        // The three containers form a fixed nesting of root, then home_guide_config, then
        // home_guide_pool. A reader of the JSON has to follow both keys to reach the guide array.
        val root = JSONObject()
        // guideConfig sits between root and pool and never holds any key other than
        // home_guide_pool.
        val guideConfig = JSONObject()
        val pool = JSONArray()
        // The nested containers are attached before they are filled. org.json keeps a reference to
        // the object it is given, so guides added to pool later still appear when root is turned
        // into a string.
        root.put("home_guide_config", guideConfig)
        guideConfig.put("home_guide_pool", pool)
        // Each guide becomes its own JSONObject. No field is skipped or defaulted here, so with
        // the values in guides every pool entry carries the same seven keys.
        guides.forEach { guide ->
            val guideObj = JSONObject()
            // These key literals define the shape of the output. Renaming any of them changes the
            // JSON format and still compiles.
            guideObj.put("home_guide_id", guide.id)
            // textColor is copied unchanged. The entries use "#FFFFFFFF", "#000000", "#FF000000"
            // and "#FFFFFF", so the JSON carries both six-digit and eight-digit forms exactly as
            // written, with no parsing or normalization in this class.
            guideObj.put("home_guide_text_color", guide.textColor)
            // Most background colors have eight hex digits, such as "#FFE4FFA6". Three entries use
            // six: "#83DEFF", "#E2DAC1" and "#C6DEA0". All are passed through as written.
            guideObj.put("home_guide_background_color", guide.backgroundColor)
            // showNewTag is put as a Boolean, so the JSON holds a bare true or false rather than a
            // quoted string.
            guideObj.put("home_guide_show_new_tag", guide.showNewTag)
            // Content becomes an object keyed by language code rather than an array. A reader
            // looks a text up by its code, not by its position in the list.
            val contentObj = JSONObject()
            // JSONObject.put replaces an existing key. If two entries in a content list produced
            // the same language code, only the later text would remain. With nineteen different
            // codes, the object gets nineteen keys, one per createLocalizedTexts parameter.
            guide.content.forEach { localizedText ->
                contentObj.put(localizedText.languageCode, localizedText.text)
            }
            // The content object is attached after it is filled, unlike pool and guideConfig
            // above. Either order gives the same output because the parent stores a reference to
            // the object.
            guideObj.put("home_guide_content", contentObj)
            // Every entry pairs button background "#000000" with button text "#FFFFFFFF", except
            // the first, which reverses the pair ("#FFFFFFFF" background, "#000000" text).
            guideObj.put("home_guide_button_bg_color", guide.buttonBgColor)
            guideObj.put("home_guide_button_text_color", guide.buttonTextColor)
            // put on a JSONArray appends at the end, so the pool's order follows the iteration
            // order of guides.
            pool.put(guideObj)
        }
        val context = AppContext.instance
        if (context != null) {
            root.toString()
        }
        // toString() with no indent argument returns compact single-line JSON. The tree is rebuilt
        // from guides on every call, so callers never share a JSONObject and one caller's result
        // cannot change another's.
        return root.toString()
    }

    /**
     * Companion members exist once per class rather than once per instance. That lets
     * createLocalizedTexts be called without a HomeGuideConfig instance, including from the guides
     * initializer while the instance is still being built.
     */
    companion object {
        // Registers the guide provider once, when the class is loaded.
        init {
            createDefaultLazy(GuideProvider())
        }

        @JvmStatic
        fun createLocalizedTexts(
            en: String,
            ar: String,
            de: String,
            es: String,
            fa: String,
            fil: String,
            fr: String,
            hi: String,
            `in`: String,
            it: String,
            ja: String,
            ko: String,
            ptBr: String,
            ru: String,
            th: String,
            tr: String,
            vi: String,
            zhCn: String,
            zhTw: String
        ): List<LocalizedText> = CollectionUtils.listOf(
            LocalizedText(LocaleUtils.languageCode(Language.EN), en),
            LocalizedText(LocaleUtils.languageCode(Language.AR), ar),
            LocalizedText(LocaleUtils.languageCode(Language.DE), de),
            LocalizedText(LocaleUtils.languageCode(Language.ES), es),
            LocalizedText(LocaleUtils.languageCode(Language.FA), fa),
            LocalizedText(LocaleUtils.languageCode(Language.FIL), fil),
            LocalizedText(LocaleUtils.languageCode(Language.FR), fr),
            LocalizedText(LocaleUtils.languageCode(Language.HI), hi),
            LocalizedText(LocaleUtils.languageCode(Language.IN), `in`),
            LocalizedText(LocaleUtils.languageCode(Language.IT), it),
            LocalizedText(LocaleUtils.languageCode(Language.JA), ja),
            LocalizedText(LocaleUtils.languageCode(Language.KO), ko),
            LocalizedText(LocaleUtils.languageCode(Language.PT_BR), ptBr),
            LocalizedText(LocaleUtils.languageCode(Language.RU), ru),
            LocalizedText(LocaleUtils.languageCode(Language.TH), th),
            LocalizedText(LocaleUtils.languageCode(Language.TR), tr),
            LocalizedText(LocaleUtils.languageCode(Language.VI), vi),
            LocalizedText(LocaleUtils.languageCode(Language.ZH_CN), zhCn),
            LocalizedText(LocaleUtils.languageCode(Language.ZH_TW), zhTw)
        )
    }

    init {
        // Halloween guide texts are built but not added to the pool.
        val halloweenTitles = createLocalizedTexts(
            "Create your Halloween look!",
            "أنشئ إطلالة الهالوين الخاصة بك!",
            "Erstelle deinen Halloween-Look!",
            "¡Crea tu look de Halloween!",
            "ظاهر هالووین خودت را بساز!",
            "Gumawa ng sarili mong Halloween look!",
            "Crée ton look d'Halloween !",
            "अपना हैलोवीन लुक बनाओ!",
            "Buat tampilan Halloween-mu!",
            "Crea il tuo look di Halloween!",
            "自分だけのハロウィンルックを作ろう！",
            "나만의 할로윈 룩을 만들어봐!",
            "Crie seu visual de Halloween!",
            "Создай свой образ на Хэллоуин!",
            "สร้างลุคฮาโลวีนในแบบของคุณ!",
            "Cadılar Bayramı görünümünü oluştur!",
            "Tạo phong cách Halloween của riêng bạn!",
            "打造你的万圣节造型！",
            "打造您的萬聖節造型！"
        )
        val halloweenTeasers = createLocalizedTexts(
            "This Halloween, get spooky!",
            "في هذا الهالوين، اجعلها مخيفة!",
            "Werde an Halloween gruselig!",
            "¡Este Halloween, ponte terrorífico!",
            "این هالووین، حال\u200cو\u200cهوای ترسناک بگیر!",
            "Ngayong Halloween, magpakakulit sa kilabot!",
            "Pour Halloween, deviens effrayant !",
            "इस हैलोवीन पर डरावना मूड बनाओ!",
            "Di Halloween ini, jadi menyeramkan!",
            "Questo Halloween, diventa spettrale!",
            "このハロウィンは怖い気分を味わおう！",
            "이번 할로윈엔 오싹하게 변신해봐!",
            "Neste Halloween, fique assustador!",
            "В этот Хэллоуин настройся на жуткую волну!",
            "ฮาโลวีนนี้ มาหลอนกันเถอะ!",
            "Bu Cadılar Bayramı'nda biraz ürkütücü ol!",
            "Halloween này, hãy trở nên thật rùng rợn!",
            "这个万圣节，来点恐怖的！",
            "這個萬聖節，來點驚悚的吧！"
        )
    }
}
