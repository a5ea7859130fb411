/*
 * Builds a fixed, in-code catalog of image model entries and turns it into a JSON string on
 * request. The constructor creates each FiltersConfigProvider with an id, cost, points, name, the
 * aspect-ratio keys of RequestBuilder.aspectRatioIcons and a list of LocalizedText from
 * localizedTexts, then groups the entries into models and testModels. getConfigJson walks models
 * only and writes one JSON object per entry under "ai_editor_models". Both lists are read-only
 * vals filled once in init, so every call to getConfigJson sees the same data for the life of an
 * instance.
 */
package app.config3

import ai.photo.enhancer.photoclear.SharedInstance
import app.config2.RemoteHostDataProvider
import app.locale.LocaleUtils
import app.net2.RequestBuilder
import app.pairs.Language
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds two prebuilt model lists and supplies the serialized form of one of them through the
 * getConfigJson contract of RemoteHostDataProvider.FallbackConfigSource. Each new instance
 * rebuilds every entry and reads the aspect-ratio keys again, so two instances created at
 * different times can carry different ratio lists.
 */
class ImageModelCatalog : RemoteHostDataProvider.FallbackConfigSource {
    /**
     * Entries serialized by getConfigJson, in this list order. Their ids are 1, 5, 2, 3, 4, so the
     * JSON array is not sorted by id. No id repeats within this list, which keeps each id pointing
     * at one entry in the output.
     */
    val models: List<FiltersConfigProvider>
    /**
     * Second set with ids 1, 6, 2, 3, 4 that shares ids 1 to 4 with models but differs in some
     * cost, points and name values. For example, id 2 has cost 10 and points 20 here against 40
     * and 70 in models. getConfigJson reads only models, so edits here leave its JSON unchanged.
     */
    val testModels: List<FiltersConfigProvider>

    /**
     * Both vals must be assigned exactly once before the constructor ends, as Kotlin requires for
     * a val without an initializer. That is why every entry is built first and each list is
     * assigned only after its entries exist.
     */
    init {
        // Read once per construction. Each entry calls keys.toList(), which copies the keys into a
        // new list in the map's iteration order. Later changes to the map therefore do not reach
        // this catalog. An empty map gives every entry empty ratios, and getConfigJson then leaves
        // out the ratio key.
        val aspectRatioIcons = RequestBuilder.aspectRatioIcons
        // Id 1 with cost 10 and points 10. The 19 description strings are matched to languages
        // only by position in localizedTexts, so they must stay in that order. Otherwise a text
        // ends up under the wrong language code in the desc object.
        val gemini2Model = FiltersConfigProvider(
            id = 1,
            cost = 10,
            points = 10,
            name = "UpFoto AI Pro",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "Our latest image model, perfectly balancing quality, speed, and creativity.",
                "أحدث نموذج صور لدينا، يوازن بشكل مثالي بين الجودة والسرعة والإبداع.",
                "Unser neuestes Bildmodell bietet die perfekte Balance aus Qualität, Geschwindigkeit und Kreativität.",
                "Nuestro modelo de imagen más reciente, con el equilibrio perfecto entre calidad, velocidad y creatividad.",
                "جدیدترین مدل تصویر ما با تعادلی عالی میان کیفیت، سرعت و خلاقیت.",
                "Ang pinakabago naming image model ay may perpektong balanse ng kalidad, bilis, at pagkamalikhain.",
                "Notre tout dernier modèle d'image, qui équilibre parfaitement qualité, rapidité et créativité.",
                "हमारा नवीनतम इमेज मॉडल, जो गुणवत्ता, गति और रचनात्मकता का बेहतरीन संतुलन देता है।",
                "Model gambar terbaru kami yang menyeimbangkan kualitas, kecepatan, dan kreativitas dengan sempurna.",
                "Il nostro modello di immagini più recente, con il perfetto equilibrio tra qualità, velocità e creatività.",
                "品質、スピード、創造性を高い次元で両立した最新の画像モデルです。",
                "품질, 속도, 창의성의 완벽한 균형을 갖춘 최신 이미지 모델입니다.",
                "Nosso modelo de imagem mais recente, com equilíbrio perfeito entre qualidade, velocidade e criatividade.",
                "Наша новейшая модель изображений с идеальным балансом качества, скорости и креативности.",
                "โมเดลภาพล่าสุดของเรา ที่ลงตัวทั้งด้านคุณภาพ ความเร็ว และความคิดสร้างสรรค์",
                "Kalite, hız ve yaratıcılığı mükemmel şekilde dengeleyen en yeni görüntü modelimiz.",
                "Mô hình hình ảnh mới nhất của chúng tôi, cân bằng hoàn hảo giữa chất lượng, tốc độ và tính sáng tạo.",
                "我们最新的图像模型，兼顾画质、速度与创意。",
                "我們最新的圖像模型，兼顧畫質、速度與創意。",
            ),
        )
        // Id 5, listed second although it is the highest id in models. getConfigJson writes its
        // cost 10 under key "1" and its points 50 under key "2".
        val gptImageModel = FiltersConfigProvider(
            id = 5,
            cost = 10,
            points = 50,
            name = "GPT Image 2.0",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "OpenAI's image model for high-quality edits and realistic image generation.",
                "نموذج الصور من OpenAI لإجراء تعديلات عالية الجودة وإنشاء صور واقعية.",
                "Das Bildmodell von OpenAI für hochwertige Bearbeitungen und realistische Bilderstellung.",
                "El modelo de imagen de OpenAI para ediciones de alta calidad y generación de imágenes realistas.",
                "مدل تصویر OpenAI برای ویرایش\u200cهای باکیفیت و تولید تصاویر واقع\u200cگرایانه.",
                "Image model ng OpenAI para sa de-kalidad na pag-edit at makatotohanang pagbuo ng larawan.",
                "Le modèle d'image d'OpenAI pour des retouches de haute qualité et une génération d'images réalistes.",
                "उच्च-गुणवत्ता वाली एडिटिंग और वास्तविक दिखने वाली इमेज जनरेशन के लिए OpenAI का इमेज मॉडल।",
                "Model gambar OpenAI untuk pengeditan berkualitas tinggi dan pembuatan gambar realistis.",
                "Il modello di immagini di OpenAI per modifiche di alta qualità e generazione di immagini realistiche.",
                "高品質な編集とリアルな画像生成に対応したOpenAIの画像モデルです。",
                "고품질 편집과 사실적인 이미지 생성을 위한 OpenAI의 이미지 모델입니다.",
                "Modelo de imagem da OpenAI para edições de alta qualidade e geração de imagens realistas.",
                "Модель изображений OpenAI для качественного редактирования и реалистичной генерации изображений.",
                "โมเดลภาพของ OpenAI สำหรับการแก้ไขคุณภาพสูงและการสร้างภาพที่สมจริง",
                "Yüksek kaliteli düzenlemeler ve gerçekçi görüntü oluşturma için OpenAI görüntü modeli.",
                "Mô hình hình ảnh của OpenAI dành cho chỉnh sửa chất lượng cao và tạo ảnh chân thực.",
                "OpenAI图像模型，高质量编辑，效果逼真。",
                "OpenAI 圖像模型，提供高品質編輯與逼真效果。",
            ),
        )
        // Id 2 with cost 40 and points 70, the highest cost and the highest points value in
        // models.
        val nanoBanana2Model = FiltersConfigProvider(
            id = 2,
            cost = 40,
            points = 70,
            name = "Nano Banana 2",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "Google's Gemini image model with smarter edits and natural-looking results.",
                "نموذج الصور Gemini من Google بتعديلات أذكى ونتائج طبيعية المظهر.",
                "Googles Gemini-Bildmodell mit intelligenteren Bearbeitungen und natürlich wirkenden Ergebnissen.",
                "El modelo de imagen Gemini de Google, con ediciones más inteligentes y resultados naturales.",
                "مدل تصویر Gemini گوگل با ویرایش\u200cهای هوشمندتر و نتایجی طبیعی\u200cتر.",
                "Gemini image model ng Google na may mas matalinong pag-edit at mas natural na resulta.",
                "Le modèle d'image Gemini de Google, avec des retouches plus intelligentes et des résultats naturels.",
                "ज\u093c्यादा स्मार्ट एडिटिंग और प्राकृतिक दिखने वाले परिणामों के लिए Google का Gemini इमेज मॉडल।",
                "Model gambar Gemini dari Google dengan pengeditan lebih cerdas dan hasil yang tampak alami.",
                "Il modello di immagini Gemini di Google con modifiche più intelligenti e risultati naturali.",
                "よりスマートな編集と自然な仕上がりを実現するGoogleのGemini画像モデルです。",
                "더 스마트한 편집과 자연스러운 결과를 제공하는 Google의 Gemini 이미지 모델입니다.",
                "Modelo de imagem Gemini do Google com edições mais inteligentes e resultados naturais.",
                "Модель изображений Gemini от Google с более умным редактированием и естественными результатами.",
                "โมเดลภาพ Gemini ของ Google พร้อมการแก้ไขที่ฉลาดขึ้นและผลลัพธ์ที่ดูเป็นธรรมชาติ",
                "Daha akıllı düzenlemeler ve doğal görünümlü sonuçlar sunan Google Gemini görüntü modeli.",
                "Mô hình hình ảnh Gemini của Google với khả năng chỉnh sửa thông minh hơn và kết quả tự nhiên.",
                "Google Gemini图像模型，智能编辑，效果自然。",
                "Google Gemini 圖像模型，智慧編輯，效果自然。",
            ),
        )

        // Id 3 carries points -1. getConfigJson writes this value under key "2" as it stands, with
        // no check or clamping, so anything reading the JSON receives a negative number there.
        val nanoBananaModel = FiltersConfigProvider(
            id = 3,
            cost = 30,
            points = -1,
            name = "Nano Banana",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "Google's versatile image model for fast, reliable image creation.",
                "نموذج صور متعدد الاستخدامات من Google لإنشاء الصور بسرعة وموثوقية.",
                "Googles vielseitiges Bildmodell für schnelle und zuverlässige Bilderstellung.",
                "El versátil modelo de imagen de Google para crear imágenes de forma rápida y fiable.",
                "مدل تصویر همه\u200cکاره گوگل برای تولید سریع و مطمئن تصاویر.",
                "Versatile na image model ng Google para sa mabilis at maaasahang pagbuo ng mga larawan.",
                "Le modèle d'image polyvalent de Google pour créer des images rapidement et de manière fiable.",
                "तेज\u093c और भरोसेमंद इमेज बनाने के लिए Google का बहुउपयोगी इमेज मॉडल।",
                "Model gambar serbaguna dari Google untuk pembuatan gambar yang cepat dan andal.",
                "Il versatile modello di immagini di Google per creare immagini in modo rapido e affidabile.",
                "高速で安定した画像生成に対応するGoogleの多用途画像モデルです。",
                "빠르고 안정적인 이미지 생성을 위한 Google의 다목적 이미지 모델입니다.",
                "Modelo de imagem versátil do Google para criação rápida e confiável de imagens.",
                "Универсальная модель изображений Google для быстрой и надёжной генерации.",
                "โมเดลภาพอเนกประสงค์ของ Google สำหรับการสร้างภาพที่รวดเร็วและเชื่อถือได้",
                "Hızlı ve güvenilir görüntü oluşturma için Google'ın çok yönlü görüntü modeli.",
                "Mô hình hình ảnh đa năng của Google để tạo ảnh nhanh chóng và đáng tin cậy.",
                "Google多功能图像模型，生成速度快，效果可靠。",
                "Google 多功能圖像模型，生成速度快，效果可靠。",
            ),
        )
        // Id 4 with cost and points both 25. The same id, values and name reappear in
        // testSeedreamModel.
        val seedreamModel = FiltersConfigProvider(
            id = 4,
            cost = 25,
            points = 25,
            name = "Seedream 5.0 Lite",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "ByteDance's image model with excellent prompt understanding and fast results.",
                "نموذج صور من ByteDance يتميز بفهم ممتاز للتعليمات النصية وسرعة في تقديم النتائج.",
                "Das Bildmodell von ByteDance mit hervorragendem Prompt-Verständnis und schnellen Ergebnissen.",
                "El modelo de imagen de ByteDance, con excelente comprensión de prompts y resultados rápidos.",
                "مدل تصویر ByteDance با درک عالی دستورهای متنی و نتایج سریع.",
                "Image model ng ByteDance na mahusay umunawa ng mga prompt at mabilis magbigay ng resulta.",
                "Le modèle d'image de ByteDance, avec une excellente compréhension des prompts et des résultats rapides.",
                "बेहतरीन प्रॉम्प्ट समझ और तेज\u093c परिणामों वाला ByteDance का इमेज मॉडल।",
                "Model gambar ByteDance dengan pemahaman prompt yang sangat baik dan hasil cepat.",
                "Il modello di immagini di ByteDance con un'eccellente comprensione dei prompt e risultati rapidi.",
                "優れたプロンプト理解力と高速処理を備えたByteDanceの画像モデルです。",
                "뛰어난 프롬프트 이해도와 빠른 결과를 제공하는 ByteDance의 이미지 모델입니다.",
                "Modelo de imagem da ByteDance com excelente compreensão de prompts e resultados rápidos.",
                "Модель изображений ByteDance с отличным пониманием запросов и быстрыми результатами.",
                "โมเดลภาพของ ByteDance ที่เข้าใจพร้อมต์ได้ยอดเยี่ยมและให้ผลลัพธ์รวดเร็ว",
                "Mükemmel istem anlayışı ve hızlı sonuçlar sunan ByteDance görüntü modeli.",
                "Mô hình hình ảnh của ByteDance với khả năng hiểu câu lệnh xuất sắc và cho kết quả nhanh.",
                "字节跳动图像模型，提示词理解出色，生成速度快。",
                "ByteDance 圖像模型，提示詞理解出色，生成速度快。",
            ),
        )
        // The order of this list sets the order of the JSON array. Moving an entry changes its
        // position in the output but not its id.
        this.models = listOf(
            gemini2Model,
            gptImageModel,
            nanoBanana2Model,
            nanoBananaModel,
            seedreamModel,
        )

        // Same id, cost, points, name and texts as the first entry in models, but built as a
        // separate object. Changing one does not change the other.
        val testModel = FiltersConfigProvider(
            id = 1,
            cost = 10,
            points = 10,
            name = "UpFoto AI Pro",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "Our latest image model, perfectly balancing quality, speed, and creativity.",
                "أحدث نموذج صور لدينا، يوازن بشكل مثالي بين الجودة والسرعة والإبداع.",
                "Unser neuestes Bildmodell bietet die perfekte Balance aus Qualität, Geschwindigkeit und Kreativität.",
                "Nuestro modelo de imagen más reciente, con el equilibrio perfecto entre calidad, velocidad y creatividad.",
                "جدیدترین مدل تصویر ما با تعادلی عالی میان کیفیت، سرعت و خلاقیت.",
                "Ang pinakabago naming image model ay may perpektong balanse ng kalidad, bilis, at pagkamalikhain.",
                "Notre tout dernier modèle d'image, qui équilibre parfaitement qualité, rapidité et créativité.",
                "हमारा नवीनतम इमेज मॉडल, जो गुणवत्ता, गति और रचनात्मकता का बेहतरीन संतुलन देता है।",
                "Model gambar terbaru kami yang menyeimbangkan kualitas, kecepatan, dan kreativitas dengan sempurna.",
                "Il nostro modello di immagini più recente, con il perfetto equilibrio tra qualità, velocità e creatività.",
                "品質、スピード、創造性を高い次元で両立した最新の画像モデルです。",
                "품질, 속도, 창의성의 완벽한 균형을 갖춘 최신 이미지 모델입니다.",
                "Nosso modelo de imagem mais recente, com equilíbrio perfeito entre qualidade, velocidade e criatividade.",
                "Наша новейшая модель изображений с идеальным балансом качества, скорости и креативности.",
                "โมเดลภาพล่าสุดของเรา ที่ลงตัวทั้งด้านคุณภาพ ความเร็ว และความคิดสร้างสรรค์",
                "Kalite, hız ve yaratıcılığı mükemmel şekilde dengeleyen en yeni görüntü modelimiz.",
                "Mô hình hình ảnh mới nhất của chúng tôi, cân bằng hoàn hảo giữa chất lượng, tốc độ và tính sáng tạo.",
                "我们最新的图像模型，兼顾画质、速度与创意。",
                "我們最新的圖像模型，兼顧畫質、速度與創意。",
            ),
        )
        // Id 6 appears only in testModels. It has the same cost 10, points 50 and texts as the id
        // 5 entry in models, but a different name.
        val testGptImageModel = FiltersConfigProvider(
            id = 6,
            cost = 10,
            points = 50,
            name = "Test model not support",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "OpenAI's image model for high-quality edits and realistic image generation.",
                "نموذج الصور من OpenAI لإجراء تعديلات عالية الجودة وإنشاء صور واقعية.",
                "Das Bildmodell von OpenAI für hochwertige Bearbeitungen und realistische Bilderstellung.",
                "El modelo de imagen de OpenAI para ediciones de alta calidad y generación de imágenes realistas.",
                "مدل تصویر OpenAI برای ویرایش\u200cهای باکیفیت و تولید تصاویر واقع\u200cگرایانه.",
                "Image model ng OpenAI para sa de-kalidad na pag-edit at makatotohanang pagbuo ng larawan.",
                "Le modèle d'image d'OpenAI pour des retouches de haute qualité et une génération d'images réalistes.",
                "उच्च-गुणवत्ता वाली एडिटिंग और वास्तविक दिखने वाली इमेज जनरेशन के लिए OpenAI का इमेज मॉडल।",
                "Model gambar OpenAI untuk pengeditan berkualitas tinggi dan pembuatan gambar realistis.",
                "Il modello di immagini di OpenAI per modifiche di alta qualità e generazione di immagini realistiche.",
                "高品質な編集とリアルな画像生成に対応したOpenAIの画像モデルです。",
                "고품질 편집과 사실적인 이미지 생성을 위한 OpenAI의 이미지 모델입니다.",
                "Modelo de imagem da OpenAI para edições de alta qualidade e geração de imagens realistas.",
                "Модель изображений OpenAI для качественного редактирования и реалистичной генерации изображений.",
                "โมเดลภาพของ OpenAI สำหรับการแก้ไขคุณภาพสูงและการสร้างภาพที่สมจริง",
                "Yüksek kaliteli düzenlemeler ve gerçekçi görüntü oluşturma için OpenAI görüntü modeli.",
                "Mô hình hình ảnh của OpenAI dành cho chỉnh sửa chất lượng cao và tạo ảnh chân thực.",
                "OpenAI图像模型，高质量编辑，效果逼真。",
                "OpenAI 圖像模型，提供高品質編輯與逼真效果。",
            ),
        )
        // Shares id 2 and that entry's texts with models, but uses cost 10 and points 20 instead
        // of 40 and 70.
        val testGemini2Model = FiltersConfigProvider(
            id = 2,
            cost = 10,
            points = 20,
            name = "Test costs changed",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "Google's Gemini image model with smarter edits and natural-looking results.",
                "نموذج الصور Gemini من Google بتعديلات أذكى ونتائج طبيعية المظهر.",
                "Googles Gemini-Bildmodell mit intelligenteren Bearbeitungen und natürlich wirkenden Ergebnissen.",
                "El modelo de imagen Gemini de Google, con ediciones más inteligentes y resultados naturales.",
                "مدل تصویر Gemini گوگل با ویرایش\u200cهای هوشمندتر و نتایجی طبیعی\u200cتر.",
                "Gemini image model ng Google na may mas matalinong pag-edit at mas natural na resulta.",
                "Le modèle d'image Gemini de Google, avec des retouches plus intelligentes et des résultats naturels.",
                "ज\u093c्यादा स्मार्ट एडिटिंग और प्राकृतिक दिखने वाले परिणामों के लिए Google का Gemini इमेज मॉडल।",
                "Model gambar Gemini dari Google dengan pengeditan lebih cerdas dan hasil yang tampak alami.",
                "Il modello di immagini Gemini di Google con modifiche più intelligenti e risultati naturali.",
                "よりスマートな編集と自然な仕上がりを実現するGoogleのGemini画像モデルです。",
                "더 스마트한 편집과 자연스러운 결과를 제공하는 Google의 Gemini 이미지 모델입니다.",
                "Modelo de imagem Gemini do Google com edições mais inteligentes e resultados naturais.",
                "Модель изображений Gemini от Google с более умным редактированием и естественными результатами.",
                "โมเดลภาพ Gemini ของ Google พร้อมการแก้ไขที่ฉลาดขึ้นและผลลัพธ์ที่ดูเป็นธรรมชาติ",
                "Daha akıllı düzenlemeler ve doğal görünümlü sonuçlar sunan Google Gemini görüntü modeli.",
                "Mô hình hình ảnh Gemini của Google với khả năng chỉnh sửa thông minh hơn và kết quả tự nhiên.",
                "Google Gemini图像模型，智能编辑，效果自然。",
                "Google Gemini 圖像模型，智慧編輯，效果自然。",
            ),
        )
        // Shares id 3, cost 30 and texts with the models entry, but has points 50 where that entry
        // has -1.
        val testNanoPro3Model = FiltersConfigProvider(
            id = 3,
            cost = 30,
            points = 50,
            name = "Test resolution not support, select 2K",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "Google's versatile image model for fast, reliable image creation.",
                "نموذج صور متعدد الاستخدامات من Google لإنشاء الصور بسرعة وموثوقية.",
                "Googles vielseitiges Bildmodell für schnelle und zuverlässige Bilderstellung.",
                "El versátil modelo de imagen de Google para crear imágenes de forma rápida y fiable.",
                "مدل تصویر همه\u200cکاره گوگل برای تولید سریع و مطمئن تصاویر.",
                "Versatile na image model ng Google para sa mabilis at maaasahang pagbuo ng mga larawan.",
                "Le modèle d'image polyvalent de Google pour créer des images rapidement et de manière fiable.",
                "तेज\u093c और भरोसेमंद इमेज बनाने के लिए Google का बहुउपयोगी इमेज मॉडल।",
                "Model gambar serbaguna dari Google untuk pembuatan gambar yang cepat dan andal.",
                "Il versatile modello di immagini di Google per creare immagini in modo rapido e affidabile.",
                "高速で安定した画像生成に対応するGoogleの多用途画像モデルです。",
                "빠르고 안정적인 이미지 생성을 위한 Google의 다목적 이미지 모델입니다.",
                "Modelo de imagem versátil do Google para criação rápida e confiável de imagens.",
                "Универсальная модель изображений Google для быстрой и надёжной генерации.",
                "โมเดลภาพอเนกประสงค์ของ Google สำหรับการสร้างภาพที่รวดเร็วและเชื่อถือได้",
                "Hızlı ve güvenilir görüntü oluşturma için Google'ın çok yönlü görüntü modeli.",
                "Mô hình hình ảnh đa năng của Google để tạo ảnh nhanh chóng và đáng tin cậy.",
                "Google多功能图像模型，生成速度快，效果可靠。",
                "Google 多功能圖像模型，生成速度快，效果可靠。",
            ),
        )
        // Same id, cost, points, name and texts as the id 4 entry in models.
        val testSeedreamModel = FiltersConfigProvider(
            id = 4,
            cost = 25,
            points = 25,
            name = "Seedream 5.0 Lite",
            ratios = aspectRatioIcons.keys.toList(),
            descriptions = localizedTexts(
                "ByteDance's image model with excellent prompt understanding and fast results.",
                "نموذج صور من ByteDance يتميز بفهم ممتاز للتعليمات النصية وسرعة في تقديم النتائج.",
                "Das Bildmodell von ByteDance mit hervorragendem Prompt-Verständnis und schnellen Ergebnissen.",
                "El modelo de imagen de ByteDance, con excelente comprensión de prompts y resultados rápidos.",
                "مدل تصویر ByteDance با درک عالی دستورهای متنی و نتایج سریع.",
                "Image model ng ByteDance na mahusay umunawa ng mga prompt at mabilis magbigay ng resulta.",
                "Le modèle d'image de ByteDance, avec une excellente compréhension des prompts et des résultats rapides.",
                "बेहतरीन प्रॉम्प्ट समझ और तेज\u093c परिणामों वाला ByteDance का इमेज मॉडल।",
                "Model gambar ByteDance dengan pemahaman prompt yang sangat baik dan hasil cepat.",
                "Il modello di immagini di ByteDance con un'eccellente comprensione dei prompt e risultati rapidi.",
                "優れたプロンプト理解力と高速処理を備えたByteDanceの画像モデルです。",
                "뛰어난 프롬프트 이해도와 빠른 결과를 제공하는 ByteDance의 이미지 모델입니다.",
                "Modelo de imagem da ByteDance com excelente compreensão de prompts e resultados rápidos.",
                "Модель изображений ByteDance с отличным пониманием запросов и быстрыми результатами.",
                "โมเดลภาพของ ByteDance ที่เข้าใจพร้อมต์ได้ยอดเยี่ยมและให้ผลลัพธ์รวดเร็ว",
                "Mükemmel istem anlayışı ve hızlı sonuçlar sunan ByteDance görüntü modeli.",
                "Mô hình hình ảnh của ByteDance với khả năng hiểu câu lệnh xuất sắc và cho kết quả nhanh.",
                "字节跳动图像模型，提示词理解出色，生成速度快。",
                "ByteDance 圖像模型，提示詞理解出色，生成速度快。",
            ),
        )
        // Five entries in the same slot pattern as models. The second slot holds id 6 where models
        // holds id 5.
        this.testModels = listOf(
            testModel,
            testGptImageModel,
            testGemini2Model,
            testNanoPro3Model,
            testSeedreamModel,
        )
    }

    /**
     * Builds a new JSON string on each call from models. The result is a root object holding one
     * array, ai_editor_models, with one object per model in list order. Each object gets id, name,
     * cost under key "1", points under key "2", an optional ratio array, an rpn field and a desc
     * object keyed by language code. For the first model, the object has id 1, "1" set to 10 and
     * "2" set to 10. An empty models list would give {"ai_editor_models":[]}.
     */
    override fun getConfigJson(): String {
        // Root object of the returned JSON. Its only key is the array attached below.
        val response = JSONObject()
        val modelsArray = JSONArray()
        // The array is attached before it is filled. This works because put stores the JSONArray
        // itself, so objects added to it later still appear when the root is turned into a string.
        response.put("ai_editor_models", modelsArray)
        SharedInstance.getInstance()
        // One pass per model in list order. Each object is built completely and then appended, so
        // array index i always matches models[i].
        for (model in models) {
            // A fresh object for each model, so fields from one entry never carry over to the
            // next.
            val modelObject = JSONObject()
            modelObject.put("id", model.id)
            modelObject.put("name", model.name)
            // Cost and points go under the numeric string keys "1" and "2" rather than descriptive
            // names. Any reader of this JSON has to use those keys.
            modelObject.put("1", model.cost)
            modelObject.put("2", model.points)
            // These are the keys captured from aspectRatioIcons at construction, not the map's
            // current contents.
            val ratios = model.ratios
            // When ratios is empty, the ratio key is left out entirely instead of being written as
            // an empty array. Readers must treat a missing ratio key as "no ratios".
            if (ratios.isNotEmpty()) {
                val ratiosArray = JSONArray()
                // Each ratio is copied into the array in list order, so the output keeps the key
                // order captured in init.
                for (ratio in ratios) {
                    ratiosArray.put(ratio)
                }
                modelObject.put("ratio", ratiosArray)
            }
            modelObject.put("rpn", "")

            // One object per model that maps a language code to its text.
            val descObject = JSONObject()
            // Entries are put in the fixed order of localizedTexts. put replaces an existing key,
            // so if two languages resolved to the same code, only the later text would remain.
            for (description in model.descriptions) {
                descObject.put(description.language, description.text)
            }
            // Always written, even if descriptions were empty. In that case desc would be an empty
            // object.
            modelObject.put("desc", descObject)

            // Appended only after all of its fields are set. Its index in the array equals the
            // model's index in models.
            modelsArray.put(modelObject)
        }
        // The no-argument toString of JSONObject produces compact JSON with no indentation or line
        // breaks.
        val json = response.toString()
        return json
    }

    /**
     * Holds the helper outside any instance, so it does not depend on the fields that init is
     * still assigning.
     */
    companion object {
        @JvmStatic
        fun localizedTexts(
            en: String,
            ar: String,
            de: String,
            es: String,
            fa: String,
            fil: String,
            fr: String,
            hi: String,
            idio: String,
            it: String,
            ja: String,
            ko: String,
            ptBr: String,
            ru: String,
            th: String,
            tr: String,
            vi: String,
            zhCn: String,
            zhTw: String,
        ): List<LocalizedText> {
            // Builds the list in parameter order and resolves each code through
            // LocaleUtils.languageCode. This order is the order in which getConfigJson puts desc
            // entries. The parameter idio pairs with Language.IN, and ptBr, zhCn and zhTw pair
            // with PT_BR, ZH_CN and ZH_TW.
            return listOf(
                LocalizedText(LocaleUtils.languageCode(Language.EN), en),
                LocalizedText(LocaleUtils.languageCode(Language.AR), ar),
                LocalizedText(LocaleUtils.languageCode(Language.DE), de),
                LocalizedText(LocaleUtils.languageCode(Language.ES), es),
                LocalizedText(LocaleUtils.languageCode(Language.FA), fa),
                LocalizedText(LocaleUtils.languageCode(Language.FIL), fil),
                LocalizedText(LocaleUtils.languageCode(Language.FR), fr),
                LocalizedText(LocaleUtils.languageCode(Language.HI), hi),
                LocalizedText(LocaleUtils.languageCode(Language.IN), idio),
                LocalizedText(LocaleUtils.languageCode(Language.IT), it),
                LocalizedText(LocaleUtils.languageCode(Language.JA), ja),
                LocalizedText(LocaleUtils.languageCode(Language.KO), ko),
                LocalizedText(LocaleUtils.languageCode(Language.PT_BR), ptBr),
                LocalizedText(LocaleUtils.languageCode(Language.RU), ru),
                LocalizedText(LocaleUtils.languageCode(Language.TH), th),
                LocalizedText(LocaleUtils.languageCode(Language.TR), tr),
                LocalizedText(LocaleUtils.languageCode(Language.VI), vi),
                LocalizedText(LocaleUtils.languageCode(Language.ZH_CN), zhCn),
                LocalizedText(LocaleUtils.languageCode(Language.ZH_TW), zhTw),
            )
        }
    }
}
