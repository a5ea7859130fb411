package app.model2

/**
 * Builds an item in the order the config decoder passes it: [type] (2 card, 3 banner), the
 * configured resource type, then url, action, cover id and the split cover path.
 */
fun FilterResourceData(
    type: Int,
    sourceConfigResourceType: Int,
    resourceUrl: String,
    action: String,
    coverId: String,
    selectBgPath: String?
): FilterResourceData =
    FilterResourceData(resourceUrl, type, action, coverId, selectBgPath, sourceConfigResourceType)
