// Stand-in for the Adapty billing SDK, which the registry does not serve: a period such as 3 days
// or 1 year.
package com.adapty.models

class AdaptyProductSubscriptionPeriod internal constructor(
    val unit: AdaptyPeriodUnit,
    val numberOfUnits: Int,
)

enum class AdaptyPeriodUnit { DAY, WEEK, MONTH, YEAR }
